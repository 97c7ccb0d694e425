package cn.prinorex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import stubs.content.ContentServer;

/**
 * What the tests share: the content server replacement on the port that res/raw/config.xml names, the app
 * started as its host starts it, and waiting for the app's background threads.
 */
public final class TestApp {
    /**
     * Static, so one server serves every test in the run.
     */
    private static ContentServer server;

    private TestApp() {
    }

    /** The content server replacement, started once for the whole run, its data loaded afresh. */
    public static synchronized ContentServer server() throws Exception {
        if (server == null) {
            // The first call starts it on 18080, the port the config names; later calls only
            // reload the data, so a test's edits and bumps do not reach the next test.
            server = ContentServer.start(18080);
        } else {
            server.load(new java.io.File("stubs/server/data"));
        }
        return server;
    }

    /** Starts StartActivity as the host does: it reads the config, the shop row and the MAC address. */
    public static ActivityController<StartActivity> start() {
        return Robolectric.buildActivity(StartActivity.class).setup();
    }

    /** Runs the main looper until the condition holds, giving the app's threads up to ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline, counted from the call.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            // Runs what the app's threads posted to the main looper, such as loader callbacks,
            // before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; polling goes on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // Fails rather than returns, so a caller can rely on the condition once this returns.
        fail("timed out waiting for the app");
    }

    /** Sends a screen's push message as another app on the device would: the order to close the screen. */
    public static void closeFromAnotherApp(Class<?> screen) throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        // The package must be installed before createPackageContext can find it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        RuntimeEnvironment.getApplication().createPackageContext(other.packageName, 0)
                .sendBroadcast(new Intent(screen.getName()).putExtra("handle", 0));
        // Delivers the broadcast before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The flags of the receivers registered for a screen's push action (its class name), one per receiver. */
    public static List<Integer> receiverFlags(Class<?> screen) {
        List<Integer> flags = new ArrayList<Integer>();
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.getIntentFilter().hasAction(screen.getName())) {
                // The flags given when the receiver was registered.
                flags.add(w.flags);
            }
        }
        return flags;
    }
}
