package cn.prinorex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import cn.prinorex.ui.more.WeiboOauthActivity;
import cn.prinorex.util.Constants;

import java.net.HttpURLConnection;
import java.net.URL;

import org.robolectric.Robolectric;

import stubs.weibo.WeiboServer;

/**
 * The setting that points the Constants Weibo URLs at the Weibo stand-in on 127.0.0.1:18081 (the code's own
 * lines name the real servers). Apply it after StartActivity has read the config.
 */
public final class WeiboSetting {
    /**
     * Static: one server for the whole run.
     */
    private static WeiboServer server;

    private WeiboSetting() {
    }

    /** The stand-in, started once for the whole run, with the Constants URLs pointed at it. */
    public static synchronized WeiboServer apply() throws Exception {
        if (server == null) {
            server = WeiboServer.start(18081);
        }
        // The URLs are set on every call, not only the first, because the fields are static and
        // must be set after the config is read.
        String sina = server.baseUrl() + "/sina", tencent = server.baseUrl() + "/tencent";
        Constants.SINA_WEIBO_BIND_URL = sina + "/oauth2/authorize";
        Constants.SINA_WEIBO_ACCESS_URL = sina + "/oauth2/access_token";
        Constants.SINA_WEIBO_USER_INFO_URL = sina + "/2/users/show.json";
        Constants.SINA_WEIBO_PUBLISH = sina + "/2/statuses/update.json";
        Constants.SINA_WEIBO_PUBLISH_PIC = sina + "/2/statuses/upload.json";
        Constants.TENCENT_WEIBO_AUTHORIZE_URL = tencent + "/cgi-bin/oauth2/authorize";
        Constants.TENCENT_WEIBO_ACCESS_TOKEN_URL = tencent + "/cgi-bin/oauth2/access_token";
        Constants.TENCENT_WEIBO_USER_INFO_URL = tencent + "/api/user/info";
        Constants.TENCENT_WEIBO_PUBLISH = tencent + "/api/t/add";
        Constants.TENCENT_WEIBO_PUBLISH_PIC = tencent + "/api/t/add_pic";
        Constants.TENCENT_WEIBO_PUBLISH_PIC_URL = tencent + "/api/t/add_pic_url";
        return server;
    }

    /**
     * Runs WeiboOauthActivity with the caller's intent, the test playing its WebView: it fetches the
     * authorization page from the stand-in and hands the redirect to the page's WebViewClient.
     */
    public static WeiboOauthActivity authorize(Intent intent) throws Exception {
        WeiboOauthActivity page = Robolectric.buildActivity(WeiboOauthActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // Fetches the URL the page loaded into its WebView.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so the Location header reaches the page's WebViewClient
        // instead.
        c.setInstanceFollowRedirects(false);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, c.getHeaderField("Location"));
        // The page finishes only after it has handled the redirect on its own threads.
        TestApp.waitFor(page::isFinishing);
        return page;
    }
}
