package cn.prinorex;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import cn.prinorex.ui.AppMainActivity;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric as the host of the main screen. Robolectric's own shadows of TabActivity, ActivityGroup and TabHost
 * fake the tabs (getTabHost() gives a detached TabHost that starts no activity, so getCurrentActivity() stays
 * null); the empty shadows here let the real classes run, so LocalActivityManager starts each tab's activity.
 */
public class AppHost extends RobolectricTestRunner {

    public AppHost(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * These replace Robolectric's shadows of the same classes for every test this runner runs.
     */
    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        return new Class<?>[] { RealTabActivity.class, RealActivityGroup.class, RealTabHost.class, RealTabSpec.class,
                NoSdkSandbox.class };
    }

    /** StartActivity as the host starts it, followed into the AppMainActivity it opens after its pause. */
    public static AppMainActivity startMain() {
        // StartActivity opens the main screen only later, so wait until it has asked.
        StartActivity start = TestApp.start().get();
        TestApp.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(AppMainActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
    }

    /** The location stand-in's setting: a place in Guangzhou; noPlace() clears it again. */
    public static void locate() {
        // Tests that need a place call this, and tearDown calls noPlace so that later tests start
        // without one.
        System.setProperty("stub.location.lat", "23.1366");
        System.setProperty("stub.location.lng", "113.3270");
        System.setProperty("stub.location.addr", "广东省广州市天河区体育西路1号");
    }

    public static void noPlace() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
        System.clearProperty("stub.location.addr");
    }

    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivity {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /** ActivityThread.performLaunchActivity asks this with the system context, which Robolectric leaves null. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // false sends every launch down the ordinary activity path.
            return false;
        }
    }
}
