/*
 * Drives the main screen from start to exit: the five config tabs, switching between them, the
 * back prompt, the push receiver's lifecycle, address parsing and the rating prompt. The server
 * stub counts the reports the app sends it; setUp records that count as a baseline, and answered()
 * waits for a given number of new reports and for NetDataLoader's executor to go idle before
 * idling the main looper. Calls like AppHost.locate and the config in Constants are shared, static
 * state between tests.
 */
package cn.prinorex.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.prinorex.AppHost;
import cn.prinorex.R;
import cn.prinorex.StartActivity;
import cn.prinorex.TestApp;
import cn.prinorex.ui.community.CommunityIndexActivity;
import cn.prinorex.ui.hot.HotIndexActivity;
import cn.prinorex.ui.more.MoreIndexActivity;
import cn.prinorex.ui.product.ProductIndexActivity;
import cn.prinorex.ui.service.ServiceIndexActivity;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;

import stubs.content.ContentServer;

@RunWith(AppHost.class)
public class AppMainActivityTest {
    /**
     * Indexed like the tab bar, so SCREENS[i] is the activity that button i should show.
     */
    private static final Class<?>[] SCREENS = { ProductIndexActivity.class, ServiceIndexActivity.class,
            CommunityIndexActivity.class, HotIndexActivity.class, MoreIndexActivity.class };
    private ContentServer server;
    /**
     * Report count the server already held when the test began; answered() measures new reports
     * against it.
     */
    private int reports;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        reports = server.apnsReports().size();
    }

    @After
    public void tearDown() {
        AppHost.noPlace();
    }

    @Test
    public void startReachesMainWithTheConfigsFiveTabsInOrder() {
        AppMainActivity main = AppHost.startMain();

        RadioGroup bar = main.findViewById(R.id.app_main_tab_rg);
        String[] names = { "product", "service", "community", "hotspot", "more" };
        assertEquals(5, bar.getChildCount());
        // The radio bar and the TabHost must both have five entries, one per config tab.
        assertEquals(5, main.getTabHost().getTabWidget().getTabCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(names[i], Constants.TAB_PART_LIST.get(i).getName());
            assertEquals(Constants.TAB_PART_LIST.get(i).getLable(), ((RadioButton) bar.getChildAt(i)).getText());
        }
        // With no tab clicked yet, the first config tab, product, is shown.
        assertEquals(ProductIndexActivity.class, main.getCurrentActivity().getClass());
    }

    /** Setup failing (a device without Wi-Fi has no MAC address to read) still goes on to the main screen. */
    @Test
    public void startGoesOnToMainWhenSetupFails() {
        // The shadow of the application's base context lets the test remove a system service so
        // that looking it up no longer finds it.
        ShadowContextImpl context = Shadow.extract(RuntimeEnvironment.getApplication().getBaseContext());
        context.removeSystemService(Context.WIFI_SERVICE);
        StartActivity start = TestApp.start().get();
        // peekNextStartedActivity leaves the intent in place, so getNextStartedActivity below
        // still reads it.
        TestApp.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        assertEquals(AppMainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    /** The push receiver takes the app's own broadcasts only, and is there once while the screen is started. */
    @Test
    public void pushReceiverIsNotExportedAndRegisteredOnlyWhileStarted() throws Exception {
        StartActivity start = TestApp.start().get();
        TestApp.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        // The main screen is built from the intent the start screen sent, so it gets the same
        // extras.
        ActivityController<AppMainActivity> main = Robolectric.buildActivity(AppMainActivity.class,
                shadowOf(start).getNextStartedActivity()).setup();
        // A full stop and restart must register the receiver again without leaving the old
        // registration behind.
        main.pause().stop().restart().resume();
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), TestApp.receiverFlags(AppMainActivity.class));
        // A broadcast from another app must not reach the receiver, so the screen stays open.
        TestApp.closeFromAnotherApp(AppMainActivity.class);
        assertFalse(main.get().isFinishing());
        main.pause().stop();
        // Once stopped, no registration is left.
        assertEquals(List.of(), TestApp.receiverFlags(AppMainActivity.class));
    }

    /** An address with the country in front: province and city without it, a municipality as both. */
    @Test
    public void locatedAddressWithCountryGivesProvinceAndCity() {
        AppHost.locate();
        // Each case is address, expected province, expected city; in the second, Beijing is a
        // municipality and fills both fields.
        String[][] cases = { { "中国广东省广州市天河区体育西路1号", "广东省", "广州市" },
                { "中国北京市东城区东长安街1号", "北京市", "北京市" } };
        for (String[] c : cases) {
            // The system property carries this round's address before the main screen starts.
            System.setProperty("stub.location.addr", c[0]);
            AppHost.startMain();
            shadowOf(getMainLooper()).idle();
            assertEquals(c[1] + " " + c[2], Constants.PROVINCE_NOW + " " + Constants.CITY_NOW);
        }
        // Two starts, so two new reports are expected before the test ends.
        answered(2);
    }

    @Test
    public void eachTabButtonShowsItsTabsActivityAndMarksItself() {
        AppMainActivity main = AppHost.startMain();
        RadioGroup bar = main.findViewById(R.id.app_main_tab_rg);
        int selected = main.getResources().getColor(R.color.main_tab__sel_text);

        // Walks from the last tab to the first; since the first tab is shown at start, every click
        // switches to a different tab.
        for (int i = 4; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(SCREENS[i], main.getCurrentActivity().getClass());
            // The tab's content is the decor view of the embedded activity shown for it.
            assertSame(main.getCurrentActivity().getWindow().getDecorView(), main.getTabHost().getCurrentView());
            for (int j = 0; j < 5; j++) {
                // Only the clicked button has the selected text color; all four others must not.
                assertEquals(i == j, ((RadioButton) bar.getChildAt(j)).getCurrentTextColor() == selected);
            }
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        AppMainActivity main = AppHost.startMain();

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.dialog_msg), shadowOf(ask).getMessage());
        // Choosing the negative button dismisses the prompt and keeps the screen open.
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    /** The server's rating url is asked for once a minute has passed since it came, until the user rates. */
    @Test
    public void ratingDialogWhenItsUrlIsKnownAMinuteHasPassedAndNotRatedYet() {
        AppHost.locate();
        AppMainActivity main = AppHost.startMain();
        answered(1);
        // Settings live in the private preferences file named APP_NAME plus "settingInfos" (mode
        // 0).
        SharedPreferences settings = main.getSharedPreferences(Constants.APP_NAME + "settingInfos", 0);
        assertEquals("http://127.0.0.1:18080/files/rate.html",
                settings.getString("markUrl", ""));
        // The rating url is known but less than a minute has passed, so no dialog yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // not a minute yet

        // Moves the install time back 61 seconds, just past the one-minute threshold.
        settings.edit().putLong("installStime", System.currentTimeMillis() - 61000).commit();
        main = AppHost.startMain();
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog mark = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(((TextView) mark.findViewById(R.id.mark_string)).getText().toString().contains(Constants.APP_NAME));
        click(mark, DialogInterface.BUTTON_POSITIVE);
        // The cast selects the Activity overload of shadowOf to read the started intent.
        Intent rate = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(settings.getString("markUrl", ""), rate.getDataString());

        AppHost.startMain();
        // Three starts in this test, so three reports beyond the baseline.
        answered(3);
        // The latest dialog is still the earlier rating dialog, so none was shown after rating.
        assertSame(mark, ShadowAlertDialog.getLatestAlertDialog()); // rated: not asked again
    }

    /**
     * The parameter shadows the field: this.reports is the baseline from setUp, and reports is how
     * many new ones to await. Idling the main looper afterwards runs the UI work the finished
     * tasks posted.
     */
    private void answered(int reports) {
        TestApp.waitFor(() -> server.apnsReports().size() == this.reports + reports
                && NetDataLoader.executor.getActiveCount() == 0);
        shadowOf(getMainLooper()).idle();
    }

    static void click(AlertDialog dialog, int which) {
        // Idling runs whatever the click handler posted to the main thread before the caller
        // checks the result.
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
