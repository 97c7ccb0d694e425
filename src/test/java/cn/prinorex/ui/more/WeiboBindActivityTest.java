/*
 * Tests WeiboBindActivity, WeiboOauthActivity and OauthServiceimpl against the local content
 * server and the WeiboServer installed by WeiboSetting.apply(). Binding runs in three steps: a row
 * click starts WeiboOauthActivity for a result, WeiboSetting.authorize drives that page, and the
 * result is handed back to the bind screen. The test then checks the account stored through
 * UserDaoimpl and the binding reported to the content server. UserDaoimpl types 1 and 2 stand for
 * Sina and Tencent and match the rows' order. Other tests pass redirect urls straight to the
 * page's WebViewClient, or edit the user table, to cover refusal, expiry and threading.
 */
package cn.prinorex.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.WeiboSetting;
import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.dataaccess.daoimpl.DataBaseHelper;
import cn.prinorex.dataaccess.daoimpl.UserDaoimpl;
import cn.prinorex.protocol.request.ReqBodyOauthBean;
import cn.prinorex.service.more.OauthServiceimpl;
import cn.prinorex.util.Constants;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;
import stubs.weibo.WeiboServer;

/** Binding Sina and Tencent accounts through their authorization pages (the Weibo stand-in), and unbinding. */
@RunWith(RobolectricTestRunner.class)
public class WeiboBindActivityTest {
    /**
     * Records the bindings the app reports, so the tests can check them.
     */
    private ContentServer server;
    /**
     * Gives the Tencent openid expected for a bound account.
     */
    private WeiboServer weibo;

    @Before
    public void startApp() throws Exception {
        server = TestApp.server();
        TestApp.start();
        weibo = WeiboSetting.apply();
    }

    private static WeiboBindActivity bindScreen() {
        return Robolectric.buildActivity(WeiboBindActivity.class, new Intent().putExtra("comeFrom", 0)).setup().get();
    }

    @Test
    public void bindingStoresTheAccountAndReportsIt() throws Exception {
        WeiboBindActivity bind = bindScreen();
        int[] rows = { R.id.sina_bind_item, R.id.tencent_bind_item };
        // Sina's user id is a constant, while Tencent's openid comes from the running WeiboServer
        // instance.
        String[] ids = { WeiboServer.SINA_UID, weibo.tencentOpenid };
        for (int type = 1; type <= 2; type++) {
            // Clears earlier starts so the next call returns this row's start.
            shadowOf(bind).clearNextStartedActivities();
            bind.findViewById(rows[type - 1]).performClick();
            IntentForResult started = shadowOf(bind).getNextStartedActivityForResult();
            // The authorization page is started with request code 110.
            assertEquals(110, started.requestCode);
            WeiboOauthActivity page = WeiboSetting.authorize(started.intent);
            // authorize returns the page after it has finished, with its result and toast already
            // set.
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals(bind.getString(R.string.weibo_bind_succ), ShadowToast.getTextOfLatestToast());
            // The page's result is delivered back to the bind screen, which then redraws the row
            // as bound.
            shadowOf(bind).receiveResult(started.intent, Activity.RESULT_OK, null);

            UserBean user = new UserDaoimpl(bind).getUserInfo(type);
            // The newest report belongs to the account just bound.
            JSONObject reported = server.oauthBindings().get(server.oauthBindings().size() - 1);
            // The reported weibo_type is the same as the "type" extra the bind screen put on the
            // page's intent.
            assertEquals(started.intent.getStringExtra("type") + " " + ids[type - 1] + " " + user.getOauthToken(),
                    reported.getString("weibo_type") + " " + reported.getString("weibo_user_id") + " "
                    + reported.getString("oauth_token"));
            assertEquals(ids[type - 1] + " " + WeiboServer.EXPIRES_IN, user.getWeiboUserId() + " " + user.getExpiresIn());
        }
        // the rows show the account names (cut after 6 characters) with a logout button, and no longer bind
        assertEquals(WeiboServer.SINA_NAME, text(bind, R.id.sina_weibo_item_textview));
        assertEquals("tencen...", text(bind, R.id.tencent_weibo_item_textview));
        // Each bound row gains a logout button with view id 1 for Sina and 2 for Tencent.
        assertNotNull(bind.findViewById(R.id.sina_bind_item).findViewById(1));
        assertNotNull(bind.findViewById(R.id.tencent_bind_item).findViewById(2));
        // A bound row has no click listener, so tapping it does not start another binding.
        assertFalse(bind.findViewById(R.id.sina_bind_item).hasOnClickListeners());
    }

    @Test
    public void unbindDeletesTheAccount() throws Exception {
        // Binds through the page alone, so the bind screen opens with Sina already bound.
        WeiboSetting.authorize(new Intent().putExtra("type", "sina").putExtra("title", "新浪微博"));
        WeiboBindActivity bind = bindScreen();
        // Taps Sina's logout button.
        bind.findViewById(R.id.sina_bind_item).findViewById(1).performClick();
        assertNull(new UserDaoimpl(bind).getUserInfo(1));
        assertEquals(bind.getString(R.string.weibo_logout), ShadowToast.getTextOfLatestToast());
        assertEquals(bind.getString(R.string.sina_weibo), text(bind, R.id.sina_weibo_item_textview));
        assertNull(bind.findViewById(R.id.sina_bind_item).findViewById(1));
        // The unbound row gets its click listener back.
        assertTrue(bind.findViewById(R.id.sina_bind_item).hasOnClickListeners());
    }

    @Test
    public void aDeniedOrRefusedAuthorizationBindsNothing() throws Exception {
        String callback = "http://127.0.0.1:18080/weibo/callback";
        int reports = server.oauthBindings().size();
        // the user refused on the authorization page: the page closes
        WeiboOauthActivity page = redirect(callback + "?error=access_denied&error_code=21330");
        assertTrue(page.isFinishing());
        assertEquals(page.getString(R.string.weibo_bind_fail), ShadowToast.getTextOfLatestToast());
        // Sina refuses the token when the page asks for the user: the page stays for another try
        ShadowToast.reset();
        page = redirect(callback + "#access_token=unknown&expires_in=604800&uid=" + WeiboServer.SINA_UID);
        assertFalse(page.isFinishing());
        assertEquals(page.getString(R.string.weibo_bind_fail), ShadowToast.getTextOfLatestToast());
        // A refused token stores no account and reports nothing to the content server.
        assertNull(new UserDaoimpl(page).getUserInfo(1));
        assertEquals(reports, server.oauthBindings().size());
    }

    @Test
    public void anAccountIsStoredByTypeWithItsTimeWhateverItsPicture() {
        // no picture, and a picture address ending in its file name
        for (String picture : new String[] { "", "http://127.0.0.1:18081/sina/head.jpg" }) {
            // Each pass uses a new service but the same type, so the second save must replace the
            // first; the token, which depends on the picture, shows which save was kept.
            OauthServiceimpl service = new OauthServiceimpl(RuntimeEnvironment.getApplication());
            ReqBodyOauthBean request = service.getReqBodyOauthBean();
            request.setSite_id(Constants.SITE_ID);
            request.setWeibo_type("sina");
            request.setWeibo_user_name(WeiboServer.SINA_NAME);
            request.setProfile_image(picture);
            request.setOauth_token("token" + picture);
            request.setOauth_token_secret("");
            request.setWeibo_user_id(WeiboServer.SINA_UID);
            request.setExpires_in(604800);
            service.updateData();
            UserBean user = new UserDaoimpl(RuntimeEnvironment.getApplication()).getUserInfo(1);
            // The null guard turns a missing account into an assertion failure rather than a
            // NullPointerException.
            assertEquals("token" + picture, user == null ? null : user.getOauthToken());
            // The stored add time is the save time, here within a minute of now.
            assertTrue(Math.abs(System.currentTimeMillis() - user.getAddTime()) < 60000);
        }
    }

    @Test
    public void anAccountBoundLongerAgoThanItsTokenLastsIsUnbound() throws Exception {
        WeiboSetting.authorize(new Intent().putExtra("type", "sina").putExtra("title", "新浪微博"));
        // bound 30 days ago, with a token that lasts 7
        try (DataBaseHelper db = new DataBaseHelper(RuntimeEnvironment.getApplication())) {
            // 2592000000 ms is 30 × 86400 × 1000, i.e. 30 days, against a 604800-second (7-day)
            // token.
            db.getWritableDatabase().execSQL("update " + DataBaseHelper.T_USER + " set add_time = add_time - 2592000000");
        }
        WeiboBindActivity bind = bindScreen();
        // Opening the bind screen drops the expired account, and its row goes back to the plain
        // Sina label.
        assertNull(new UserDaoimpl(bind).getUserInfo(1));
        assertEquals(bind.getString(R.string.sina_weibo), text(bind, R.id.sina_weibo_item_textview));
    }

    @Test
    public void theRedirectLeavesTheUiThreadWhileItsRequestIsAnswered() throws Exception {
        String callback = "http://127.0.0.1:18080/weibo/callback";
        for (String type : new String[] { "tencent", "sina" }) {
            // a server that answers only once the redirect's callback has returned to the UI thread
            ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            CountDownLatch returned = new CountDownLatch(1);
            FutureTask<Boolean> answered = new FutureTask<>(() -> {
                try (Socket request = socket.accept()) {
                    // The request is accepted but never answered; this returns true only if the
                    // latch is counted down within 3 seconds, which requires
                    // shouldOverrideUrlLoading to have returned while the request was still
                    // pending.
                    return returned.await(3, TimeUnit.SECONDS);
                }
            });
            new Thread(answered).start();
            String server = "http://127.0.0.1:" + socket.getLocalPort() + "/";
            // Points both services' endpoints at this socket, so either type's request reaches it.
            Constants.SINA_WEIBO_USER_INFO_URL = server;
            Constants.TENCENT_WEIBO_ACCESS_TOKEN_URL = server;
            WeiboOauthActivity page = Robolectric.buildActivity(WeiboOauthActivity.class,
                    new Intent().putExtra("type", type).putExtra("title", type)).setup().get();
            WebView webView = page.findViewById(R.id.webview);
            shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, callback
                    + "?code=c&openid=o&openkey=k#access_token=t&expires_in=604800&uid=" + WeiboServer.SINA_UID);
            // Counted down only after the callback has returned to this thread.
            returned.countDown();
            assertTrue(type, answered.get());
            socket.close();
        }
        // The socket closes with no reply, so the requests fail and the page reports a failed
        // binding.
        TestApp.waitFor(() -> RuntimeEnvironment.getApplication().getString(R.string.weibo_bind_fail)
                .equals(ShadowToast.getTextOfLatestToast()));
    }

    private static WeiboOauthActivity redirect(String url) {
        WeiboOauthActivity page = Robolectric.buildActivity(WeiboOauthActivity.class,
                new Intent().putExtra("type", "sina").putExtra("title", "新浪微博")).setup().get();
        WebView webView = page.findViewById(R.id.webview);
        // Reset so the wait below catches this redirect's toast and not an earlier one.
        ShadowToast.reset();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null); // the redirect is handled off the UI thread
        return page;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
