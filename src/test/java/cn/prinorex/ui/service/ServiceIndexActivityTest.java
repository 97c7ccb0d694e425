/*
 * Runs ServiceIndexActivity against service data from TestApp.server() and checks the rows it
 * builds, what a tap and each dialog entry start, and the round trip through
 * EditContacterActivity. The tab's list is filled by a background load begun when the activity is
 * set up, so seeding (server data edits, saveContact) is done before open(). Tests that seed the
 * database call TestApp.start themselves first. rows() flattens each row's texts into strings such
 * as "a|b|", which tap() searches and the assertions compare. failedUpdateStillCallsBack drives
 * NetDataLoader directly with a service whose update throws.
 */
package cn.prinorex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.MyServiceBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.service.ServiceServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;
import cn.prinorex.util.OperateUtil;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.content.ContentServer;

/** The service tab as AppMainActivity starts it, on the content server stand-in's service data. */
@RunWith(RobolectricTestRunner.class)
public class ServiceIndexActivityTest {
    /**
     * Both fields are set by open() and used by every helper that reads or taps the list.
     */
    private ServiceIndexActivity activity;
    private ListView list;

    /** Starts the app and the tab, and waits until the tab's background load has filled the list. */
    private void open() {
        TestApp.start();
        activity = Robolectric.buildActivity(ServiceIndexActivity.class).setup().get();
        list = activity.findViewById(R.id.service_listview);
        // Until the adapter is set, getAdapter() in rows() would return null, so the load is
        // polled for first.
        TestApp.waitFor(() -> list.getAdapter() != null);
    }

    /** The texts of each row, as the list shows them. */
    private List<String> rows() {
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, so each position is read
            // from its own bindings. Only the children of service_list_item_layout are read, each
            // cast to TextView.
            ViewGroup texts = list.getAdapter().getView(i, null, list).findViewById(R.id.service_list_item_layout);
            StringBuilder row = new StringBuilder();
            for (int k = 0; k < texts.getChildCount(); k++) {
                // Every text is followed by '|', so texts "a" and "b" give "a|b|", and a row with
                // one text gives "a|".
                row.append(((TextView) texts.getChildAt(k)).getText()).append('|');
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /** Taps the row whose texts hold text. */
    private void tap(String text) {
        List<String> rows = rows();
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(text)) {
                // Position and id are both i.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        // Fails with every row's text, so a wrong label shows what the list did hold.
        throw new AssertionError(text + " not in " + rows);
    }

    /** Picks the entry of the latest row dialog that reads text. */
    private static void choose(String text) {
        // Reads the most recently shown dialog, so choose must follow the tap that opened it.
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        List<String> items = new ArrayList<String>();
        for (CharSequence item : dialog.getItems()) {
            items.add(item.toString());
        }
        assertTrue(text + " not in " + items, items.contains(text));
        // The index comes from the dialog's own item order, which depends on which fields the row
        // has.
        dialog.clickOnItem(items.indexOf(text));
    }

    private static void saveContact(String name, String areaCode, String phone) {
        MyServiceBean bean = new MyServiceBean();
        bean.setCsName(name);
        bean.setCsAreaCode(areaCode);
        bean.setCsPhone(phone);
        // Writes straight to the database with the application context, not through the editor;
        // the tab sees the contact only if it loads after this.
        new ServiceServiceimpl(RuntimeEnvironment.getApplication()).addMyService(bean);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the editor the tab started for its result, saves it under name, and hands its result back. */
    private void edit(String name) {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The tab must start the editor for a result with EDIT_MY_SERVICE, the code it matches
        // when the result comes back.
        assertEquals(EditContacterActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(Constants.EDIT_MY_SERVICE, started.requestCode);
        // Built from the very intent the tab started, so an edit carries the tapped row's data
        // into the editor.
        EditContacterActivity editor = Robolectric.buildActivity(EditContacterActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_contacter_name_edittext)).setText(name);
        editor.findViewById(R.id.contacter_top_save_Button).performClick();
        assertTrue(editor.isFinishing());
        // The editor's own result code is handed back, so the tab reacts to a save as it would on
        // a device.
        shadowOf(activity).receiveResult(started.intent, shadowOf(editor).getResultCode(), null);
    }

    @Test
    public void listsServerHotlineBusinessBranchesAndSavedContact() throws Exception {
        TestApp.server();
        TestApp.start();
        saveContact("王经理", "020-87654321", "13912345678");
        open();
        // Order: business, hotline, e-mail, the two branches, then saved contacts. A branch with
        // no mobile keeps a trailing blank after its phone. The saved contact's area code and
        // mobile are joined by one blank.
        assertEquals(List.of("商务洽谈|021-61234567|商务合作，请致电洽谈|",
                "客服专线|400-800-1234|有任何问题，欢迎致电客服|",
                "发送邮件|service@shop.example|给我们写信，提出您的建议|",
                "云店商贸有限公司|021-63211234 13800001111|nanjing@shop.example|上海市黄浦区南京东路１００号|",
                "云店商贸有限公司|021-64871234 |xujiahui@shop.example|上海市徐汇区漕溪北路２００号|",
                "王经理|020-87654321 13912345678|"), rows());
    }

    @Test
    public void hotlineRowDialsItsNumber() throws Exception {
        TestApp.server();
        open();
        // The hotline row dials on a tap alone, without a dialog.
        tap("客服专线");
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void contactAddedInEditorShowsInList() throws Exception {
        TestApp.server();
        open();
        activity.findViewById(R.id.service_top_add_Button).performClick();
        edit("张三");
        // No phone was typed, so the new row holds the name alone.
        assertTrue(rows().contains("张三|"));
    }

    @Test
    public void contactIsEditedAndDeleted() throws Exception {
        TestApp.server();
        TestApp.start();
        saveContact("张三", "", "13912345678");
        open();
        tap("张三");
        choose("编辑");
        edit("李四");
        // The edited contact keeps index 5, after the five server rows, and the count of 6 shows
        // it was updated, not added.
        assertEquals("李四|13912345678|", rows().get(5));
        assertEquals(6, rows().size());

        tap("李四");
        choose("删除");
        assertEquals(5, rows().size());
        // Deleting the row also removes the contact from the database.
        assertTrue(new ServiceServiceimpl(activity).getMyServiceList().isEmpty());
    }

    @Test
    public void branchOpensMapAtItsPoint() throws Exception {
        TestApp.server();
        open();
        tap("南京东路");
        choose("查看位置");
        Intent show = nextStarted();
        // The row shows full-width digits in the address, while this extra is compared with ASCII
        // digits.
        assertEquals("上海市黄浦区南京东路100号", show.getStringExtra("address"));
        AppBaiduMapActivity map = Robolectric.buildActivity(AppBaiduMapActivity.class, show).setup().get();
        // The target point is held by the second overlay of the map view.
        ItemizedOverlay target = (ItemizedOverlay) ((MapView) map.findViewById(R.id.mapview)).getOverlays().get(1);
        // E6 values are degrees times one million: 31238900 is 31.2389 degrees latitude, and
        // 121484600 is 121.4846 degrees longitude.
        assertEquals(31238900, target.getCenter().getLatitudeE6());
        assertEquals(121484600, target.getCenter().getLongitudeE6());
    }

    /** Each dialog entry keeps its own action when fields before it are hidden or empty; the e-mail row writes. */
    @Test
    public void dialogEntriesActOnTheirOwnField() throws Exception {
        TestApp.server();
        TestApp.start();
        saveContact("张三", "", "13912345678");
        open();
        tap("漕溪北路");// 不显示手机: 拨打电话, 查看位置, 发送邮件
        choose("发送邮件");
        assertEquals("mailto:xujiahui@shop.example", nextStarted().getDataString());
        tap("张三");// 无区号电话
        // The entry's label is built from the contact's mobile number.
        choose("给13912345678发短信");
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13912345678", sms.getDataString());
        // Like the hotline, the e-mail row acts on a tap alone.
        tap("发送邮件");
        assertEquals("mailto:service@shop.example", nextStarted().getDataString());
    }

    /** Business talk and hotline show only with a number; the hotline's e-mail row stays without one. */
    @Test
    public void numberlessRowsAreLeftOut() throws Exception {
        ContentServer server = TestApp.server();
        // Each key's tel is cleared and then bumped on the server, all before open(), so the tab's
        // first load sees both changes.
        server.data("service/business-phone").put("tel", "");
        server.bump("service/business-phone");
        server.data("service/hotline").put("tel", "");
        server.bump("service/hotline");
        open();
        List<String> rows = rows();
        // Only the e-mail row and the two branches remain, and the e-mail row moves to the top.
        assertEquals(3, rows.size());
        assertEquals("发送邮件|service@shop.example|给我们写信，提出您的建议|", rows.get(0));
    }

    /** The list is read again only when the editor saved. */
    @Test
    public void canceledEditorLeavesListAlone() throws Exception {
        TestApp.server();
        open();
        activity.findViewById(R.id.service_top_add_Button).performClick();
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        EditContacterActivity editor = Robolectric.buildActivity(EditContacterActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_contacter_name_edittext)).setText("张三");
        editor.findViewById(R.id.contacter_top_cancel_Button).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(editor).getResultCode());
        // This contact is written straight to the database after the cancel, so a reload on the
        // canceled result would show it.
        saveContact("李四", "", "");
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // Still five rows: the canceled result did not reload the list, and the unsaved name is
        // absent.
        assertEquals(5, rows().size());
        assertFalse(rows().contains("张三|"));
    }

    /** An update that throws, as on a failed network, still calls back with its service. */
    @Test
    public void failedUpdateStillCallsBack() throws Exception {
        TestApp.start();
        ServiceServiceimpl failing = new ServiceServiceimpl(RuntimeEnvironment.getApplication()) {
            @Override
            public void updateData() {
                // Stands for a network failure inside the update step.
                throw new IllegalStateException("network down");
            }
        };
        List<BaseService> loaded = new ArrayList<BaseService>();
        // The callback may arrive later than loadData returns, so the test polls the list.
        new NetDataLoader().loadData(failing, loaded::add);
        TestApp.waitFor(() -> !loaded.isEmpty());
        // The callback receives the very service object that was passed in.
        assertSame(failing, loaded.get(0));
    }

    /** With no view in focus, hiding the keyboard does nothing. */
    @Test
    public void hideKeyboardWithoutFocusDoesNothing() throws Exception {
        TestApp.server();
        open();
        // This precondition makes the call below take the no-focus path; the test passes if it
        // does not throw.
        assertNull(activity.getCurrentFocus());
        OperateUtil.hideKeyboard(activity);
    }
}
