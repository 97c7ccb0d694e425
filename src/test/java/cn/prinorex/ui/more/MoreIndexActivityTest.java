/*
 * Tests MoreIndexActivity and AboutUsDetailActivity under Robolectric against a local
 * ContentServer. Each test builds the tab, waits for its list adapter, then reads rows straight
 * from the adapter, taps them and checks the intents, dialogs and toasts that follow. The helpers
 * flatten rows into one string with a "|" after each TextView's text, so a single equality checks
 * a whole list. Some tests change shared state first, namely Constants.MORE_ITEM_LIST,
 * Constants.ACCESS_SERVICE_LINK or the settingInfos preferences, and only then build the tab.
 */
package cn.prinorex.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.AboutBodyBean;
import cn.prinorex.dataaccess.bean.MoreItemBean;
import cn.prinorex.util.Constants;
import cn.norvevik.component.LoadingUI;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;

/** The more tab: its rows and where each leads, the update check and rating, and about us. */
@RunWith(RobolectricTestRunner.class)
public class MoreIndexActivityTest {
    /**
     * Used to read the data the server serves and to bump one of its entries.
     */
    private ContentServer server;

    @Before
    public void startApp() throws Exception {
        server = TestApp.server();
        TestApp.start();
    }

    /** The more tab once MoreServiceimpl has synced. */
    private static MoreIndexActivity moreTab() {
        MoreIndexActivity more = Robolectric.buildActivity(MoreIndexActivity.class).setup().get();
        // The adapter is set only after the sync finishes, so its presence marks the tab as ready.
        TestApp.waitFor(() -> list(more).getAdapter() != null);
        return more;
    }

    private static ListView list(MoreIndexActivity more) {
        return more.findViewById(R.id.more_listview);
    }

    /** The texts of the given views (or of their children) in the row. */
    private static String texts(View row, int... ids) {
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            View view = row.findViewById(id);
            // A ViewGroup adds each child's text with no separator, and every child must be a
            // TextView or the cast fails; a plain TextView adds its text followed by "|". A view
            // that is neither adds nothing.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                s.append(((TextView) ((ViewGroup) view).getChildAt(i)).getText());
            }
            s.append(view instanceof TextView ? ((TextView) view).getText() + "|" : "");
        }
        return s.toString();
    }

    private static View row(MoreIndexActivity more, int position) {
        // A null convertView makes the adapter build a fresh row on every call, so rows that have
        // not been laid out can still be read.
        return list(more).getAdapter().getView(position, null, list(more));
    }

    private static String titles(MoreIndexActivity more) {
        String titles = "";
        for (int i = 0; i < list(more).getAdapter().getCount(); i++) {
            // Each row adds its title plus "|", so eight rows give eight separators, the last at
            // the end.
            titles += texts(row(more, i), R.id.more_list_item_title_textview);
        }
        return titles;
    }

    /** Taps the row and returns the intent it started. */
    private static Intent tap(MoreIndexActivity more, int position) {
        shadowOf(more).clearNextStartedActivities(); // StartActivity's own start of the main screen
        list(more).performItemClick(row(more, position), position, 0);
        // Returns null when the tap started nothing, which the no-server test checks.
        return shadowOf(more).getNextStartedActivity();
    }

    private static String opens(MoreIndexActivity more, int position) {
        Intent intent = tap(more, position);
        // Yields strings such as ".ui.more.WeiboBindActivity null false": the short class name,
        // the url extra ("null" when absent) and showBottom, which defaults to false.
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra("url") + " "
                + intent.getBooleanExtra("showBottom", false);
    }

    @Test
    public void rowsLeadWhereTheCodeSends() throws Exception {
        MoreIndexActivity more = moreTab();
        // The about text the server sends, used to check both the row's description and the
        // intent's parcel.
        String about = server.data("about/body").getString("content");
        assertEquals("关于我们|微博绑定|会员注册|建议与投诉|邀请好友|检查更新|新品预告|会员活动|", titles(more));
        // The description shows the first 20 characters of the about text, then "...".
        assertEquals(about.substring(0, 20) + "...|", texts(row(more, 0), R.id.more_list_item_desc_textview));

        Intent intent = tap(more, 0);
        // Row 0 carries the whole about body as a parcelable AboutBodyBean, not as a url.
        assertEquals(about, ((AboutBodyBean) intent.getParcelableExtra("AboutBodyBean")).getContent());
        assertEquals(".ui.more.WeiboBindActivity null false", opens(more, 1));
        assertEquals(".ui.browser.BrowserActivity " + Constants.REG_LINK + " false", opens(more, 2));
        assertEquals(".ui.browser.BrowserActivity " + Constants.FEEDBACK + " false", opens(more, 3));
        // Row 6 is the only row here that opens the browser with showBottom true; row 5, the
        // update check, has a test of its own.
        assertEquals(".ui.browser.BrowserActivity http://127.0.0.1:18080/files/news.html true", opens(more, 6));
        intent = tap(more, 4);
        // Row 4 opens an SMS composer whose body is the invite text, a space and the download
        // link.
        assertEquals("vnd.android-dir/mms-sms", intent.getType());
        assertEquals(Constants.INVITE_FRIEND_SMS_CONTENT + " " + Constants.APP_DOWLOAD_LINK,
                intent.getStringExtra("sms_body"));

        ViewGroup topBar = more.findViewById(R.id.more_top_bar);
        // The top bar's last child is the shop button.
        topBar.getChildAt(topBar.getChildCount() - 1).performClick();
        assertEquals(Constants.SHOP_LINK, shadowOf(more).getNextStartedActivity().getStringExtra("url"));
    }

    /** The alert that follows the progress dialog (and the one given). */
    private static AlertDialog alert(Dialog before) {
        // ProgressDialog is itself an AlertDialog, so it has to be excluded separately; passing a
        // dialog also skips one that is still the latest.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog() != before);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateCheckAnswersThenRatingAppears() throws Exception {
        MoreIndexActivity more = moreTab();
        tap(more, 5);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // With the first server data, the check answers with a "no new version" alert.
        assertEquals("没有新版本", shadowOf(alert(null)).getTitle().toString());

        // the check stored the server's rating page: a new more tab offers it before the update row
        more = moreTab();
        // The rating row now sits at position 5, which moves the update check to 6.
        assertEquals("关于我们|微博绑定|会员注册|建议与投诉|邀请好友|给我们评分|检查更新|新品预告|会员活动|", titles(more));
        tap(more, 5);
        AlertDialog mark = alert(null);
        // The rating dialog's text includes the app name.
        assertTrue(texts(shadowOf(mark).getView(), R.id.mark_string).contains(more.getString(R.string.app_name)));
        mark.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs the posted click handling, which starts the activity for the rating page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:18080/files/rate.html", shadowOf(more).getNextStartedActivity().getDataString());
        // Accepting the rating sets hasMark in the settingInfos preferences.
        assertTrue(more.getSharedPreferences(Constants.APP_NAME + "settingInfos", 0).getBoolean("hasMark", false));

        // After the bump, the update check finds a new version and shows the update title.
        server.bump("apns/autopromotion");
        tap(more, 6);
        // The rating dialog may still be the latest one, so it is passed in to be skipped.
        assertEquals(more.getString(R.string.soft_update_title), shadowOf(alert(mark)).getTitle().toString());
    }

    @Test
    public void aConfiguredRowWithoutItsPictureLeavesTheOthersShown() {
        MoreItemBean missing = new MoreItemBean();
        missing.setHead("missing.png");
        missing.setTitle("缺图");
        Constants.MORE_ITEM_LIST.add(missing);
        MoreIndexActivity more = moreTab();
        assertEquals("关于我们|微博绑定|会员注册|建议与投诉|邀请好友|检查更新|新品预告|会员活动|", titles(more));
        ViewGroup listLayout = more.findViewById(R.id.more_list_relativelayout);
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            // A row whose picture is missing must not leave a loading tip in the list area.
            assertFalse(listLayout.getChildAt(i) instanceof LoadingUI);
        }
    }

    @Test
    public void ratingWithNoAppForItsLinkKeepsTheScreen() {
        // Stored before the tab is built, so the rating dialog leads to this market link instead
        // of the server's page.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.APP_NAME + "settingInfos", 0).edit()
                .putString("markUrl", "market://details?id=cn.prinorex").commit();
        MoreIndexActivity more = moreTab();
        tap(more, 5);
        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        alert(null).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains every started intent; none may be the rating link's view intent.
        for (Intent started; (started = shadowOf(more).getNextStartedActivity()) != null; ) { // the splash's jump may come
            assertNotEquals(Intent.ACTION_VIEW, started.getAction());
        }
        // hasMark is stored even though the link could not be opened.
        assertTrue(more.getSharedPreferences(Constants.APP_NAME + "settingInfos", 0).getBoolean("hasMark", false));
    }

    @Test
    public void withoutTheServerAboutHasNoDataAndUpdateHasNoConnection() {
        // Points the service link at a local port where the app's requests fail.
        Constants.ACCESS_SERVICE_LINK = "http://127.0.0.1:1/APPInterfaceServer";
        MoreIndexActivity more = moreTab();
        // With no about data, row 0 starts nothing and shows a toast.
        assertNull(tap(more, 0));
        assertEquals(more.getString(R.string.aboutus_no_data), ShadowToast.getTextOfLatestToast());
        tap(more, 5);
        TestApp.waitFor(() -> more.getString(R.string.no_internet).equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog is closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aboutUsShowsTheServersTextLogoAndBranches() throws Exception {
        Intent intent = tap(moreTab(), 0);
        // The detail screen is built from the same intent that row 0 started.
        AboutUsDetailActivity about = Robolectric.buildActivity(AboutUsDetailActivity.class, intent).setup().get();
        assertEquals(server.data("about/body").getString("content") + "|",
                texts(about.getWindow().getDecorView(), R.id.about_us_detail_content_textview));
        File logo = new File(((AboutBodyBean) intent.getParcelableExtra("AboutBodyBean")).getLogoPath());
        // The logo is saved to the bean's path asynchronously.
        TestApp.waitFor(logo::exists);

        // the server's third branch has status false and is not kept; a line parts the two
        ViewGroup branches = about.findViewById(R.id.about_us_detail_branch_linearlayout);
        assertEquals(2, branches.getChildCount());
        int[] parts = { R.id.about_us_detail_branch_company, R.id.about_us_detail_branch_contacter,
                R.id.about_us_detail_branch_contact_number, R.id.about_us_detail_branch_fax_number,
                R.id.about_us_detail_branch_company_address };
        // No "|" appears, so each part is a group of TextViews; the second branch has no fax text,
        // so its fax group adds nothing.
        assertEquals("云店商贸有限公司联系人：南京路旗舰店联系电话：021-6321123413800001111传真号码：021-63211235"
                + "上海市黄浦区南京东路100号", texts(branches.getChildAt(0), parts));
        assertEquals("云店商贸有限公司联系人：徐家汇店联系电话：021-6487123413800002222上海市徐汇区漕溪北路200号",
                texts(branches.getChildAt(1), parts));
        // Only the first branch holds a separator line, as it is the only one followed by another
        // branch.
        assertEquals(1, ((ViewGroup) branches.getChildAt(0).findViewById(R.id.about_us_detail_branch_line)).getChildCount());
        assertEquals(0, ((ViewGroup) branches.getChildAt(1).findViewById(R.id.about_us_detail_branch_line)).getChildCount());

        ((ViewGroup) branches.getChildAt(0).findViewById(R.id.about_us_detail_branch_contact_number)).getChildAt(1)
                .performClick();
        // The contact-number group's second child is the number, and clicking it opens the dialer
        // with a tel: uri.
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:021-63211234", dial.getAction() + " " + dial.getDataString());
    }
}
