/*
 * Checks how PushService reports a message newly added to the content server, depending on what is
 * on top of the app: a notification when the launcher is on top, or a dialog on whichever app
 * screen is on top. Each test adds a push item, takes the service intent that the app's start
 * requested, fakes the running task list, and then builds and starts PushService from that intent.
 * setUp lowers the current push version and sets a location. tearDown clears the location and
 * stops the service's polling.
 */
package cn.prinorex;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.prinorex.ui.AppMainActivity;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.util.Constants;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import stubs.content.ContentServer;

/**
 * AppHost lets the real TabActivity, ActivityGroup and TabHost run, so the main screen's tabs
 * actually start their activities.
 */
@RunWith(AppHost.class)
public class PushServiceTest {
    /**
     * The full page expected from the item's relative url "page/gift": the server base plus that
     * path.
     */
    private static final String URL = "http://127.0.0.1:18080/page/gift";
    private ContentServer server;
    /**
     * Kept in a field so tearDown can stop whichever service the test started.
     */
    private PushService service;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // At -1 the item added by runServiceStartedBy counts as new. The address test instead
        // raises it to Integer.MAX_VALUE.
        Constants.VER_PUSH_CURRENT = -1;
        AppHost.locate();
    }

    @After
    public void tearDown() {
        AppHost.noPlace();
        if (service != null) { // its thread asks every 30 s for as long as it runs
            // isRunning is private, so it is cleared through reflection.
            ReflectionHelpers.setField(service, "isRunning", false);
        }
    }

    /** In the background a new message is a notification, which opens the app and then the message's page. */
    @Test
    public void newMessageInTheBackgroundIsANotificationOpeningStartThenBrowser() throws Exception {
        // A launcher component on top stands for the app being in the background.
        runServiceStartedBy(TestApp.start().get(), new ComponentName("com.android.launcher", "Launcher"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls until the service thread has posted the notification.
        TestApp.waitFor(() -> !shadowOf(nm).getAllNotifications().isEmpty());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("新消息", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The body is the item's content, while the title is the fixed "新消息" rather than the
        // item's own title.
        assertEquals("今天到店即送小礼品。", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Replays the notification's PendingIntent as a fresh StartActivity launch.
        Activity start = Robolectric.buildActivity(StartActivity.class, shadowOf(n.contentIntent).getSavedIntent())
                .setup().get();
        TestApp.waitFor(start::isFinishing);
        // Started activities come back most recent first, so BrowserActivity is popped before
        // AppMainActivity, meaning AppMainActivity was started first.
        Intent browser = shadowOf(start).getNextStartedActivity(); // the last one started
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(URL, browser.getStringExtra("url"));
        assertEquals(AppMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newMessageInTheForegroundIsTheMainScreensDialog() throws Exception {
        // The main screen is built the way StartActivity opens it, so its service intent is
        // already queued.
        AppMainActivity main = AppHost.startMain();
        runServiceStartedBy(main, new ComponentName(main, AppMainActivity.class));
        AlertDialog dialog = dialogShown();
        assertEquals(main.getString(R.string.new_msg_title), shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before checking what was started.
        shadowOf(getMainLooper()).idle();
        assertEquals(URL, shadowOf((Activity) main).getNextStartedActivity().getStringExtra("url"));
    }

    /** The broadcast goes to the screen on top: a BaseActivity screen shows the dialog itself. */
    @Test
    public void newMessageGoesToTheScreenOnTopOfTheApp() throws Exception {
        AppMainActivity main = AppHost.startMain();
        // Opens a second screen over the main one, which the fake task list below will report as
        // top.
        Activity browser = Robolectric.buildActivity(BrowserActivity.class,
                new Intent(main, BrowserActivity.class).putExtra("url", "http://127.0.0.1:18080/page/about")).setup().get();
        runServiceStartedBy(main, new ComponentName(main, BrowserActivity.class));
        AlertDialog dialog = dialogShown();
        // This title differs from the main screen's R.string.new_msg_title, which shows that the
        // browser's own dialog answered.
        assertEquals("新资讯", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(URL, shadowOf(browser).getNextStartedActivity().getStringExtra("url"));
        // Only the top screen reacts, so the main screen starts nothing.
        assertNull(shadowOf((Activity) main).getNextStartedActivity());
    }

    /** An address with the country in front: province and city without it, a municipality as both. */
    @Test
    public void locatedAddressWithCountryGivesProvinceAndCity() throws Exception {
        // The place is read on every startCommand even when there is no new message.
        Constants.VER_PUSH_CURRENT = Integer.MAX_VALUE; // no message: only the place is looked at
        Intent started = new Intent(RuntimeEnvironment.getApplication(), PushService.class).putExtra("isAppRunning", true);
        ServiceController<PushService> controller = Robolectric.buildService(PushService.class, started).create();
        service = controller.get();
        String[][] cases = { { "中国广东省广州市天河区体育西路1号", "广东省", "广州市" },
                { "中国北京市东城区东长安街1号", "北京市", "北京市" } };
        for (String[] c : cases) {
            // Each case replaces only the address; the latitude and longitude set in setUp stay.
            System.setProperty("stub.location.addr", c[0]);
            // Re-running startCommand on the same service makes it read the new address.
            controller.startCommand(0, 1);
            shadowOf(getMainLooper()).idle();
            // The result is read from the static Constants fields the service fills.
            assertEquals(c[1] + " " + c[2], Constants.PROVINCE_NOW + " " + Constants.CITY_NOW);
        }
    }

    /** A new message on the server; the service the app's start asked for, run by the host with top on top. */
    private void runServiceStartedBy(Activity app, ComponentName top) throws Exception {
        // Content matches the notification text checked above, and "page/gift" becomes URL once
        // resolved against the server.
        server.addItem("push", new JSONObject().put("title", "到店有礼").put("content", "今天到店即送小礼品。")
                .put("url", "page/gift").put("pro", "").put("city", ""));
        // This is the intent the app's own start queued; it is reused so the service sees the same
        // extras.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // isAppRunning must be set by the app's start, which a service started by the system would
        // not have.
        assertTrue(started.getBooleanExtra("isAppRunning", false));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = top;
        // Base and top are the same component, so the service sees exactly this screen as the
        // front of the task.
        task.topActivity = top;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
        // create and startCommand run on the test thread; the service then works on its own
        // thread, which is why callers wait.
        service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1).get();
    }

    private static AlertDialog dialogShown() {
        // Waits because the dialog appears only after the service's thread reaches the screen.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
