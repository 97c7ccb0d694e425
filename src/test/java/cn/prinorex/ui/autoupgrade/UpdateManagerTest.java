/*
 * Exercises the update flow: a bumped version on the server stub brings up an update notice,
 * "update now" shows a download progress dialog, and the finished download leads to an install
 * prompt. The tests wait on dialog changes through dialogShown, which compares with the previously
 * latest dialog, and click() idles the main looper after each button. heldFile starts a one-shot
 * local HTTP server that withholds the apk until a latch is released, so hiding or cancelling can
 * happen while the download is still running.
 */
package cn.prinorex.ui.autoupgrade;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.prinorex.AppHost;
import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.ui.AppMainActivity;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.content.ContentServer;

@RunWith(AppHost.class)
public class UpdateManagerTest {
    private ContentServer server;
    private byte[] apk;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // The expected apk bytes are read from a path relative to the working directory, the same
        // file the server stub serves.
        apk = Files.readAllBytes(Paths.get("stubs/server/files/shop.apk"));
        AppHost.locate();
    }

    @After
    public void tearDown() {
        AppHost.noPlace();
    }

    @Test
    public void newerVersionOpensTheNoticeAndItsDownloadAsksToInstallTheServedFile() throws Exception {
        // Raising the version of apns/autopromotion makes the app see a newer release at its next
        // start.
        server.bump("apns/autopromotion");
        AppMainActivity main = AppHost.startMain();
        // null as the previous dialog means any showing dialog counts.
        AlertDialog notice = dialogShown(null);
        assertEquals(main.getString(R.string.soft_update_title), shadowOf(notice).getTitle());

        click(notice, DialogInterface.BUTTON_POSITIVE);
        // Passing the notice makes the wait go on until a different dialog, the install prompt, is
        // showing.
        AlertDialog install = dialogShown(notice);
        click(install, DialogInterface.BUTTON_POSITIVE);
        // Shown dialogs so far are notice, progress and install prompt, so index 1 is the progress
        // dialog with its bar.
        assertTrue(ShadowDialog.getShownDialogs().get(1).findViewById(R.id.update_progress) != null);
        assertEquals(main.getString(R.string.installAlert),
                ((TextView) install.findViewById(R.id.notice_string)).getText().toString());

        Intent intent = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // The downloaded file's name ends in APP_NAME plus "_2.apk".
        assertTrue(intent.getData().getPath().endsWith(Constants.APP_NAME + "_2.apk"));
        // The saved file must equal the served apk byte for byte.
        assertArrayEquals(apk, Files.readAllBytes(new File(intent.getData().getPath()).toPath()));
    }

    @Test
    public void neverNoticeAgainStopsTheNotice() throws Exception {
        server.bump("apns/autopromotion");
        AppMainActivity main = AppHost.startMain();
        AlertDialog notice = dialogShown(null);
        ((CheckBox) notice.findViewById(R.id.never_notice_checkBox)).performClick();
        click(notice, DialogInterface.BUTTON_NEGATIVE);
        // Ticking "never notice" and closing stores "1" under noalert.
        assertEquals("1", main.getSharedPreferences(Constants.APP_NAME + "settingInfos", 0).getString("noalert", ""));

        int reports = server.apnsReports().size();
        AppHost.startMain();
        // Waits until the next start has reported to the server and the executor has no active
        // task, so a notice would already have been posted.
        TestApp.waitFor(() -> server.apnsReports().size() > reports && NetDataLoader.executor.getActiveCount() == 0);
        shadowOf(getMainLooper()).idle();
        // The latest dialog is still the old notice, so no new one appeared.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** Hidden, the download goes on in the notifications and ends in the install prompt; cancelled, it ends. */
    @Test
    public void hideMovesTheDownloadToANotificationAndCancelStopsIt() throws Exception {
        // Holds the server's reply so the download is still in progress when the button is
        // clicked.
        CountDownLatch go = new CountDownLatch(1);
        AlertDialog progress = downloading(heldFile(go));
        NotificationManager nm = (NotificationManager) progress.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The positive button of the progress dialog hides it and moves the download into the
        // notifications.
        click(progress, DialogInterface.BUTTON_POSITIVE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(R.layout.download_notification_layout, n.contentView.getLayoutId());
        // Releasing the reply lets the download finish; the install prompt must then show and the
        // notification go away.
        go.countDown();
        dialogShown(progress);
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        CountDownLatch go2 = new CountDownLatch(1);
        progress = downloading(heldFile(go2));
        // The negative button cancels the download before any data has arrived.
        click(progress, DialogInterface.BUTTON_NEGATIVE);
        go2.countDown();
        // Waits until no thread whose class is named DownloadApkThread is left, so the cancelled
        // download has ended.
        TestApp.waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getSimpleName().equals("DownloadApkThread")));
        shadowOf(getMainLooper()).idle();
        assertSame(progress, ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(progress.isShowing());
        // A cancelled download leaves no apk under the app path.
        assertFalse(new File(Constants.SDCARD_PATH + Constants.PATH_APP, Constants.APP_NAME + "_3.apk").exists());
    }

    /** A newer version whose file comes from url; returns the progress dialog after "update now". */
    private AlertDialog downloading(String url) throws Exception {
        server.bump("apns/autopromotion");
        // Points the served release at url, so the download goes to the held server instead of the
        // stub.
        server.data("apns/autopromotion").put("url", url);
        // Remembered so dialogShown waits for a notice newer than any dialog from earlier in the
        // test.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        AppHost.startMain();
        AlertDialog notice = dialogShown(before);
        click(notice, DialogInterface.BUTTON_POSITIVE);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The apk from a server on 127.0.0.1 that answers only once go is counted down. */
    private String heldFile(CountDownLatch go) throws Exception {
        // Port 0 takes any free port; backlog 1 and the loopback address keep it to this one local
        // connection.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Accepts exactly one connection; try-with-resources closes the socket and the server
            // when the reply is sent.
            try (ServerSocket s = socket; Socket c = s.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
                // Reads and drops header lines up to the blank line that ends the request head.
                while (!in.readLine().isEmpty()) {
                    // the request's head
                }
                // Blocks until the test counts go down, which holds the download mid-request.
                go.await();
                OutputStream out = c.getOutputStream();
                // HTTP/1.0 with Content-Length tells the client how many bytes follow, then the
                // apk itself is written.
                out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + apk.length + "\r\n\r\n").getBytes());
                out.write(apk);
            } catch (Exception e) {
                // Rethrown inside the server thread, so the failure ends that thread and does not
                // reach the test method.
                throw new RuntimeException(e);
            }
        }).start();
        // The port the system picked goes into the url handed to the app.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/shop.apk";
    }

    private static AlertDialog dialogShown(AlertDialog before) {
        // Needs a dialog other than before that is present and showing, since a new dialog may be
        // created before it is shown.
        TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(getMainLooper()).idle();
    }
}
