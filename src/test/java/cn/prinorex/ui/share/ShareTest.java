/*
 * Covers ShareListActivity's rows and posting through ShareToWeiboActivity against the local
 * server and the WeiboServer from WeiboSetting.apply(). Every test starts the server, the app and
 * the Weibo setup in that order. bind() authorizes an account type, after which its row opens the
 * composer instead of the authorization screen. Successful posts are read back from
 * weibo.getPosts(), and refusals are judged by the toast that send() returns.
 */
package cn.prinorex.ui.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.WeiboSetting;
import cn.prinorex.dataaccess.bean.ShareBaseBean;
import cn.prinorex.dataaccess.daoimpl.UserDaoimpl;
import cn.prinorex.util.Constants;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import stubs.weibo.WeiboServer;

/** The share list and posting to a bound Weibo account (the Weibo stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String URL = "http://127.0.0.1:18080/shop/news";
    /**
     * Resolved against the working directory to an absolute path, as the composer receives it.
     */
    private static final String PIC = new File("stubs/server/files/prod1.png").getAbsolutePath();
    private WeiboServer weibo;

    @Before
    public void startApp() throws Exception {
        TestApp.server();
        TestApp.start();
        weibo = WeiboSetting.apply();
    }

    private static void bind(String type) throws Exception {
        // The type string doubles as the title extra.
        WeiboSetting.authorize(new Intent().putExtra("type", type).putExtra("title", type));
    }

    private static ShareListActivity shareList(String title, String picPath) {
        return Robolectric.buildActivity(ShareListActivity.class, new Intent().putExtra("title", title)
                .putExtra("content", URL).putExtra("picPath", picPath)).setup().get();
    }

    /** Taps the row and returns what it started. */
    private static IntentForResult tap(ShareListActivity list, int position) {
        ListView rows = list.findViewById(R.id.share_listview);
        // Clears earlier starts, so the call below returns what this tap started.
        shadowOf(list).clearNextStartedActivities();
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, 0);
        return shadowOf(list).getNextStartedActivityForResult();
    }

    /** Sends what the composer holds and returns the toast that answers. */
    private static String send(ShareToWeiboActivity composer) {
        // Resetting first makes the wait below end on this send's toast, not an earlier one.
        ShadowToast.reset();
        composer.findViewById(R.id.share_send).performClick();
        // The answer arrives asynchronously, so the toast is polled for.
        TestApp.waitFor(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void rowsShareByTheirWayAndAnUnboundWeiboBindsFirst() throws Exception {
        ShareListActivity list = shareList("新品预告", null);
        // Row 0 shares by SMS, row 1 by mail and row 4 by QR code; rows 2 and 3 are the two Weibo
        // types.
        Intent sms = tap(list, 0).intent, mail = tap(list, 1).intent, qr = tap(list, 4).intent;
        // Data and extra are joined into one string: the SMS has an empty recipient, and its body
        // is SHARE_CONTENT, a blank, then the url.
        assertEquals("smsto: " + Constants.SHARE_CONTENT + " " + URL, sms.getDataString() + " " + sms.getStringExtra("sms_body"));
        assertEquals("mailto: " + Constants.SHARE_CONTENT + " " + URL,
                mail.getDataString() + " " + mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(".ui.share.CQRcodeShareActivity " + URL, qr.getComponent().getShortClassName() + " " + qr.getStringExtra("url"));

        String[] types = { "sina", "tencent" };
        for (int i = 0; i < 2; i++) {
            // While unbound, the row starts WeiboOauthActivity for result with request code 111
            // and the type extra.
            IntentForResult bindFirst = tap(list, 2 + i);
            assertEquals(".ui.more.WeiboOauthActivity " + types[i] + " 111", bindFirst.intent.getComponent()
                    .getShortClassName() + " " + bindFirst.intent.getStringExtra("type") + " " + bindFirst.requestCode);
            bind(types[i]);
            // After binding, the same row opens the composer with SHARE_CONTENT, the title in
            // brackets and the url as content.
            Intent compose = tap(list, 2 + i).intent;
            assertEquals(".ui.share.ShareToWeiboActivity " + types[i] + " " + Constants.SHARE_CONTENT + " [新品预告] " + URL,
                    compose.getComponent().getShortClassName() + " " + compose.getStringExtra("type") + " "
                    + compose.getStringExtra("content"));
        }
    }

    @Test
    public void aRecycledRowShowsItsOwnItem() {
        ShareListActivity list = shareList("新品预告", null);
        ListView rows = list.findViewById(R.id.share_listview);
        // Row 0's view is passed as convertView for row 4, so the adapter must rebind both the
        // title text and the tag.
        View row = rows.getAdapter().getView(4, rows.getAdapter().getView(0, null, rows), rows);
        assertEquals(list.getString(R.string.cqr_share) + " " + list.getString(R.string.cqr_share), ((TextView) row
                .findViewById(R.id.share_list_item_title_textview)).getText() + " " + ((ShareBaseBean) row.getTag()).getTitle());
    }

    @Test
    public void postingTextAndPictureReachesTheWeiboAndToastsSuccess() throws Exception {
        bind("sina");
        bind("tencent");
        byte[] picture = Files.readAllBytes(new File(PIC).toPath());
        // Positions 2 and 3 are the two Weibo types, each posted with and without a picture. The
        // title includes site and pic, so the four texts differ and none is refused as a repeat.
        for (int site = 2; site <= 3; site++) {
            for (String pic : new String[] { null, PIC }) {
                Intent compose = tap(shareList("新品" + site + pic, pic), site).intent;
                ShareToWeiboActivity composer = Robolectric.buildActivity(ShareToWeiboActivity.class, compose).setup().get();
                assertEquals(composer.getString(R.string.submit_succ), send(composer));
                assertTrue(composer.isFinishing());

                // The newest recorded post is the one this send produced.
                WeiboServer.Post post = weibo.getPosts().get(weibo.getPosts().size() - 1);
                // The post carries the site type, the composer's content and Constants.LOCATION as
                // "longitude,latitude".
                assertEquals(compose.getStringExtra("type") + " " + compose.getStringExtra("content") + " "
                        + Constants.LOCATION, post.site + " " + post.text + " " + post.longitude + "," + post.latitude);
                // The uploaded bytes must equal the file's bytes, or be null when no picture was
                // given.
                assertArrayEquals(pic == null ? null : picture, post.pic);
            }
        }
    }

    private static ShareToWeiboActivity composer(String type, String text) {
        return Robolectric.buildActivity(ShareToWeiboActivity.class,
                new Intent().putExtra("type", type).putExtra("content", text)).setup().get();
    }

    @Test
    public void repeatedExpiredAndFailedPostsToastWhy() throws Exception {
        bind("sina");
        bind("tencent");
        // nanoTime makes the text unique, so the first send cannot repeat an earlier post.
        String text = "今天的新品 " + System.nanoTime();
        send(composer("sina", text));
        ShareToWeiboActivity composer = composer("sina", text);
        // A second identical Sina post is refused as a repeat.
        assertEquals(composer.getString(R.string.submit_fail_repeat), send(composer));

        // Tencent's refusal of a repeat has no message of its own
        send(composer("tencent", text));
        // The first Tencent send's toast is not checked; only the repeat is.
        assertEquals(composer.getString(R.string.submit_fail), send(composer("tencent", text)));

        // an expired Sina binding is dropped, to be bound again
        UserDaoimpl users = new UserDaoimpl(composer);
        // The token stored in user record 1 is expired on the server.
        weibo.expire(users.getUserInfo(1).getOauthToken());
        composer = composer("sina", "过期之后 " + System.nanoTime());
        assertEquals(composer.getString(R.string.submit_fail_expired), send(composer));
        // After the expired refusal, that record is gone from the database.
        assertNull(users.getUserInfo(1));
    }

    @Test
    public void theTextStopsAt140Characters() {
        ShareToWeiboActivity composer = composer("sina", "");
        // Empty text gives the no_data toast instead of a post.
        assertEquals(composer.getString(R.string.no_data), send(composer));
        EditText edit = composer.findViewById(R.id.comment_edit);
        // Typing 150 characters leaves 140 in the field and shows the data_count_out toast.
        edit.setText(new String(new char[150]).replace('\0', '字'));
        assertEquals(140, edit.getText().length());
        assertEquals(composer.getString(R.string.data_count_out), ShadowToast.getTextOfLatestToast());
    }
}
