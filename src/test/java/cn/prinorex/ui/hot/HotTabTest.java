/*
 * Runs HotIndexActivity under Robolectric against the local content server started in setUp,
 * switches sub-tabs through the radio group and waits for each list to fill before checking
 * titles, status icons and the browser intent a tap starts. The static arrays are parallel and
 * indexed by sub-tab position, so entry i of each must match entry i of Constants.HOT_PART_LIST
 * and the button at child i. Read marks outlive the activity: the second test opens a fresh tab
 * and expects the rows it tapped before to still show as read.
 */
package cn.prinorex.ui.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.component.LoadingUI;
import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The hot tab: recommend, discount and trends sub-tabs from the config, each filled from the content server. */
@RunWith(RobolectricTestRunner.class)
public class HotTabTest {
    /** Each sub-tab in config order: list, loading area, titles and urls the server gives it. */
    private static final int[] LISTS = { R.id.hot_recommend_listview, R.id.discount_activity_listview,
            R.id.company_trends_listview };
    /**
     * The container each sub-tab's loading tip is added to while its list loads, and removed from
     * when loading ends.
     */
    private static final int[] AREAS = { R.id.hot_recommend_relativelayout, R.id.discount_activity_relativelayout,
            R.id.company_trends_relativelayout };
    /**
     * Expected row titles per sub-tab, in the order the server returns them.
     */
    private static final String[][] TITLES = { { "夏季新品上市", "会员积分升级" }, { "全场八折", "满三百减五十" },
            { "徐家汇店开业", "荣获诚信商家称号" } };
    /**
     * Path segment of each sub-tab's item pages; a row's url ends with this segment and its
     * one-based position, so row 1 of the discount tab opens .../page/discount/2.
     */
    private static final String[] PAGES = { "hot", "discount", "news" };

    private HotIndexActivity tab;

    @Before
    public void setUp() throws Exception {
        // The server comes up before the app starts, so the app's start is not run without it.
        TestApp.server();
        TestApp.start();
    }

    /** Opens the tab as AppMainActivity does (no extras). */
    private void openTab() {
        // setup() runs create, start and resume, so the first sub-tab begins loading here with no
        // button pressed.
        tab = Robolectric.buildActivity(HotIndexActivity.class).setup().get();
    }

    /** Chooses sub-tab i as a tap on its button does and waits for its list. */
    private ListView choose(int i) {
        ((RadioGroup) tab.findViewById(R.id.tab_RadioGroup)).getChildAt(i).performClick();
        ListView list = tab.findViewById(LISTS[i]);
        // An adapter alone is not enough, because rows exist only after layout; matching the child
        // count to the adapter count means getChildAt covers every item.
        TestApp.waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    private static int icon(ListView list, int row) {
        ImageView status = list.getChildAt(row).findViewById(R.id.list_item_status_image);
        // Compares the drawable's source resource id rather than the bitmap, so each status icon
        // is identified by the resource it was built from.
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachSubTabShowsItsItemsFromServer() {
        openTab();
        RadioGroup buttons = tab.findViewById(R.id.tab_RadioGroup);
        // One button per configured sub-tab, labelled from the config in the same order.
        assertEquals(3, buttons.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(Constants.HOT_PART_LIST.get(i).getLable(), ((RadioButton) buttons.getChildAt(i)).getText());
            RelativeLayout area = tab.findViewById(AREAS[i]);
            if (i > 0) {
                // loaded on first use only, behind the loading tip
                assertNull(((ListView) tab.findViewById(LISTS[i])).getAdapter());
                buttons.getChildAt(i).performClick();
                // While its request is outstanding, the tapped sub-tab's area ends with a
                // LoadingUI.
                assertTrue(area.getChildAt(area.getChildCount() - 1) instanceof LoadingUI);
            }
            ListView list = choose(i);
            // Once loaded, the tip is gone and only the list is left in the area.
            assertEquals(1, area.getChildCount());
            List<String> titles = new ArrayList<>();
            for (int r = 0; r < list.getChildCount(); r++) {
                titles.add(((TextView) list.getChildAt(r).findViewById(R.id.hot_recommend_list_item_title_textview))
                        .getText().toString());
            }
            assertEquals(Arrays.asList(TITLES[i]), titles);
        }
        // Back is left unhandled: onKeyDown returns false, so the event is passed on.
        assertFalse(tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    /** Unread items show whether they are hot; a tapped one is stored as read and opens its page. */
    @Test
    public void tapMarksItemReadAndOpensItsUrl() {
        openTab();
        for (int i = 0; i < 3; i++) {
            ListView list = choose(i);
            // Row 0 is flagged hot and row 1 is an unread, non-hot item.
            assertEquals(cn.fenmefen.R.drawable.is_hot, icon(list, 0));
            assertEquals(cn.fenmefen.R.drawable.no_read, icon(list, 1));
            // Taps the second row (position 1); the id argument is not checked.
            list.performItemClick(list.getChildAt(1), 1, 0);
            Intent intent = shadowOf(tab).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
            // Position 1 maps to page number 2, e.g. .../page/news/2 on the trends tab.
            assertEquals("http://127.0.0.1:18080/page/" + PAGES[i] + "/2", intent.getStringExtra("url"));
            // The read icon comes after the read state is stored, which happens asynchronously, so
            // this waits for it.
            TestApp.waitFor(() -> icon(list, 1) == cn.fenmefen.R.drawable.has_read);
        }
        // A new activity must get the read state from storage, not from the old views.
        openTab();
        for (int i = 0; i < 3; i++) {
            ListView list = choose(i);
            // Row 0 was never tapped, so it keeps its hot icon.
            assertEquals(cn.fenmefen.R.drawable.is_hot, icon(list, 0));
            assertEquals(cn.fenmefen.R.drawable.has_read, icon(list, 1));
        }
    }
}
