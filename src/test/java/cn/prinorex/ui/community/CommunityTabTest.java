/*
 * Tests the community tab's list, which holds the shop's links from the content server followed by
 * the user's own links saved through CommunityServiceimpl. setUp starts the app first, so the
 * config in Constants is loaded before any tab opens. openTab builds the tab and waits for its
 * adapter, rows() reads title and url from each laid-out row, and fillAndSave walks the edit
 * screen the tab started for a result and hands its result back to the tab.
 */
package cn.prinorex.ui.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.CommunityBean;
import cn.prinorex.service.community.CommunityServiceimpl;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.util.Constants;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.content.ContentServer;

/** The community tab: the shop's links from the content server, then the user's own links, and their editing. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTabTest {
    private ContentServer server;
    private CommunityIndexActivity tab;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = TestApp.server();
        // The tab reads the server address and paths from Constants, which this start fills.
        TestApp.start();
    }

    /** Opens the tab as AppMainActivity does (no extras) and waits for its list. */
    private void openTab() {
        tab = Robolectric.buildActivity(CommunityIndexActivity.class).setup().get();
        list = tab.findViewById(R.id.community_listview);
        // The list is filled asynchronously, so the adapter is awaited before rows are read.
        TestApp.waitFor(() -> list.getAdapter() != null);
    }

    private List<String> rows() {
        // Waits until every adapter item has a row view, or rows would miss items not yet laid
        // out.
        TestApp.waitFor(() -> list.getChildCount() == list.getAdapter().getCount());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.community_list_item_title_textview)).getText()
                    + " " + ((TextView) list.getChildAt(i).findViewById(R.id.community_list_item_url_textview)).getText());
        }
        return rows;
    }

    private void addOwn(String name, String url) {
        CommunityBean bean = new CommunityBean();
        bean.setName(name);
        bean.setUrl(url);
        // Writes the link straight through the service before the tab opens, as if saved in an
        // earlier session.
        new CommunityServiceimpl(RuntimeEnvironment.getApplication()).addMyCommunity(bean);
    }

    /** Opens the screen the tab started for a result, fills it in and saves. */
    private EditCommunityActivity fillAndSave(String name, String url) {
        IntentForResult started = shadowOf(tab).getNextStartedActivityForResult();
        assertEquals(EditCommunityActivity.class.getName(), started.intent.getComponent().getClassName());
        EditCommunityActivity edit = Robolectric.buildActivity(EditCommunityActivity.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_community_name_edittext)).setText(name);
        ((EditText) edit.findViewById(R.id.edit_community_url_edittext)).setText(url);
        edit.findViewById(R.id.community_top_save_Button).performClick();
        // A refused save leaves the edit screen open, so no result is handed back and the caller
        // can check the refusal.
        if (edit.isFinishing()) {
            shadowOf(tab).receiveResult(started.intent, shadowOf(edit).getResultCode(), null);
        }
        return edit;
    }

    private void longPressRow(int i, int item) {
        // the menu takes the long press, so no click opens the browser behind it
        assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(i), i, i));
        // In the row menu item 0 edits and item 1 deletes.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void listsServerLinksThenOwnLinks() {
        addOwn("我的博客", "http://blog.example.com");
        openTab();
        // Server links come first in their order, then the user's link.
        assertEquals(Arrays.asList("官方微博 http://127.0.0.1:18080/page/community/1",
                "会员论坛 http://127.0.0.1:18080/page/community/2", "我的博客 http://blog.example.com"), rows());
    }

    @Test
    public void rowOpensItsUrlInBrowser() {
        openTab();
        // Position 1 is the second server link.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent intent = shadowOf(tab).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/page/community/2", intent.getStringExtra("url"));
    }

    @Test
    public void addButtonAddsOwnLink() {
        openTab();
        tab.findViewById(R.id.community_top_add_Button).performClick();
        fillAndSave("我的博客", "blog.example.com");
        assertEquals("我的博客 http://blog.example.com", rows().get(2));
    }

    @Test
    public void longPressEditsOwnLink() {
        addOwn("我的博客", "http://blog.example.com");
        openTab();
        longPressRow(2, 0);
        // The row's bean is passed to the edit screen as a parcelable extra under "CommunityBean".
        CommunityBean passed = shadowOf(tab).peekNextStartedActivityForResult().intent.getParcelableExtra("CommunityBean");
        assertEquals("我的博客", passed.getName());
        fillAndSave("新博客", "http://new.example.com");
        assertEquals("新博客 http://new.example.com", rows().get(2));
        // Editing replaces the stored link rather than adding a second one.
        assertEquals(1, new CommunityServiceimpl(tab).getMySnsList().size());
    }

    @Test
    public void longPressDeletesOwnLink() {
        addOwn("我的博客", "http://blog.example.com");
        openTab();
        longPressRow(2, 1);
        // Only the two server links remain after the delete.
        assertEquals(2, rows().size());
        assertTrue(new CommunityServiceimpl(tab).getMySnsList().isEmpty());
    }

    @Test
    public void badFieldsAreRefused() {
        openTab();
        tab.findViewById(R.id.community_top_add_Button).performClick();
        // A name of only a space counts as empty and is refused with a toast.
        EditCommunityActivity edit = fillAndSave(" ", "blog.example.com");
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.empty_name), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.edit_community_name_edittext)).setText("我的博客");
        ((EditText) edit.findViewById(R.id.edit_community_url_edittext)).setText("不是网址");
        edit.findViewById(R.id.community_top_save_Button).performClick();
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.wrong_website), ShadowToast.getTextOfLatestToast());
        // Neither refused attempt stored anything.
        assertTrue(new CommunityServiceimpl(tab).getMySnsList().isEmpty());
    }

    /** The icon comes from the album, is cropped (requests 106, 107) and saved under the community picture path. */
    @Test
    public void iconFromAlbumIsSavedWithTheLink() {
        openTab();
        tab.findViewById(R.id.community_top_add_Button).performClick();
        EditCommunityActivity edit = Robolectric.buildActivity(EditCommunityActivity.class,
                shadowOf(tab).getNextStartedActivityForResult().intent).setup().get();
        edit.findViewById(R.id.community_icon_linearlayout).performClick();
        // Item 1 of the icon menu picks from the album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult album = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Constants.EDIT_ALBUM_REQUEST, album.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The album's answer carries the picked image uri, which must be passed unchanged to the
        // crop request.
        shadowOf(edit).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(picked));
        IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Constants.EDIT_PHOTO_CUT_REQUEST, crop.requestCode);
        assertEquals(picked, crop.intent.getData());
        // The crop result carries the cropped image as a Bitmap under the "data" extra.
        Bitmap photo = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        ((EditText) edit.findViewById(R.id.edit_community_name_edittext)).setText("我的博客");
        ((EditText) edit.findViewById(R.id.edit_community_url_edittext)).setText("http://blog.example.com");
        edit.findViewById(R.id.community_top_save_Button).performClick();
        String pic = new CommunityServiceimpl(tab).getMySnsList().get(0).getPicPath();
        assertTrue(pic.startsWith(Constants.SDCARD_PATH + Constants.PATH_COMMUNITY));
        // The saved icon file must exist with content under the community picture path.
        assertTrue(new File(pic).length() > 0);
    }

    /** Only the user's own links answer a long press. */
    @Test
    public void shopLinkOffersNoEditMenu() {
        openTab();
        list.getChildAt(0).performLongClick();
        // A long press on a shop link must not open the menu.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A newer server version replaces changed links and drops removed ones; offline, the stored links stay. */
    @Test
    public void syncFollowsServerVersion() throws Exception {
        openTab();
        // The stub serves this JSON object, so changes to it go out once its version is bumped.
        JSONObject links = server.data("community");
        links.getJSONArray("links").getJSONObject(0).put("name", "本店微博");
        // A link with status false is dropped from the list on the next sync.
        links.getJSONArray("links").getJSONObject(1).put("status", false);
        server.bump("community");
        openTab();
        assertEquals(Arrays.asList("本店微博 http://127.0.0.1:18080/page/community/1"), rows());
        // Port 1 on the loopback address does not answer, so this open runs without the server.
        Constants.ACCESS_SERVICE_LINK = "http://127.0.0.1:1/APPInterfaceServer";
        openTab();
        assertEquals(Arrays.asList("本店微博 http://127.0.0.1:18080/page/community/1"), rows());
    }
}
