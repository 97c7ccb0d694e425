/*
 * Tests the in-app browser without a real page: Robolectric's ShadowWebView records loaded urls
 * and back, forward and reload calls, and pageFinished feeds the screen's WebViewClient a fake
 * page with a chosen title. Each test builds the activity from an intent with url and other
 * extras, clicks its buttons, and reads the started intents or the result.
 */
package cn.prinorex.ui.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.ui.share.ShareListActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser: its url, the page's title, back/forward/refresh, sharing, and the bar-less form. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    private static BrowserActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so the url is already
        // loaded when it returns.
        return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
    }

    /** Plays the WebView finishing a page that has the given title. */
    private static void pageFinished(BrowserActivity browser, String title) {
        WebView webView = browser.findViewById(R.id.webview);
        // A WebView whose getTitle returns the given text stands in for the loaded page, since the
        // client reads the title from the view it is handed.
        WebView page = new WebView(browser) {
            @Override
            public String getTitle() {
                return title;
            }
        };
        shadowOf(webView).getWebViewClient().onPageFinished(page, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void loadsItsUrlAndSharesIt() {
        BrowserActivity browser = open(new Intent().putExtra("url", " 127.0.0.1:18080/shop/news ")
                .putExtra("moduleTitle", "新品"));
        WebView webView = browser.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals("http://127.0.0.1:18080/shop/news", shadow.getLastLoadedUrl());

        pageFinished(browser, "新品预告");
        assertEquals("新品预告", ((TextView) browser.findViewById(R.id.webview_title_TextView)).getText().toString());
        pageFinished(browser, "本月会员专享活动一览");
        // The title has ten characters, so it is cut to its first five, "本月会员专", followed by
        // "...".
        assertEquals("本月会员专...", ((TextView) browser.findViewById(R.id.webview_title_TextView)).getText().toString());

        // a link on the page opens in the same view, then back and forward move along the history
        shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:18080/shop/activity");
        assertEquals("http://127.0.0.1:18080/shop/activity", shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory("http://127.0.0.1:18080/shop/news"); // the history a WebView keeps
        shadow.pushEntryToHistory("http://127.0.0.1:18080/shop/activity");
        // Each of the three buttons is clicked once and must make exactly one matching WebView
        // call.
        browser.findViewById(R.id.browser_previous_button).performClick();
        browser.findViewById(R.id.browser_next_button).performClick();
        browser.findViewById(R.id.browser_refresh_Button).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        assertEquals(1, shadow.getReloadInvocations());

        browser.findViewById(R.id.browser_share_Button).performClick();
        Intent share = shadowOf(browser).getNextStartedActivity();
        assertEquals(ShareListActivity.class.getName(), share.getComponent().getClassName());
        // The shared text is the module title in brackets followed by the url the browser was
        // opened with, not the later link.
        assertEquals("[新品]http://127.0.0.1:18080/shop/news", share.getStringExtra("content"));
    }

    @Test
    public void withoutTheBottomBarWhenAsked() {
        BrowserActivity browser = open(new Intent().putExtra("url", "http://127.0.0.1:18080/shop/feedback")
                .putExtra("showBottom", false));
        // With showBottom false the bottom bar layout is not in the view tree.
        assertNull(browser.findViewById(R.id.browser_bottom_layout));
        assertEquals("http://127.0.0.1:18080/shop/feedback",
                shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl());
        // The top back button ends the screen with RESULT_OK.
        browser.findViewById(R.id.brwoser_top_back_button).performClick();
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
    }

    /** A screen's push receiver takes the app's own broadcasts only, and is there once while the screen is started. */
    @Test
    public void pushReceiverIsNotExportedAndRegisteredOnlyWhileStarted() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent().putExtra("url", "http://127.0.0.1:18080/shop/news")).setup();
        // A full stop and restart must register the receiver again without keeping a second
        // registration.
        browser.pause().stop().restart().resume();
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), TestApp.receiverFlags(BrowserActivity.class));
        TestApp.closeFromAnotherApp(BrowserActivity.class);
        // A broadcast from another app is not received, so the screen stays open.
        assertFalse(browser.get().isFinishing());
        browser.pause().stop();
        assertEquals(List.of(), TestApp.receiverFlags(BrowserActivity.class));
    }
}
