/*
 * This test opens the level-2 screen for 新品系列 and checks its category bar. A name in the bar
 * switches the title and product list, and the two arrows slide a three-place window over the
 * child categories. Two extra categories are added to the server's data beforehand so the window
 * has room to move. names joins the window's texts, each followed by a space.
 */
package cn.prinorex.ui.product;

import static cn.prinorex.ui.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.prinorex.R;
import cn.prinorex.TestApp;

@RunWith(RobolectricTestRunner.class)
public class PrettyPicLevel2ActivityTest {

    @Test
    public void theCategoryBarSwitchesCategoryAndItsArrowsMoveItsWindow() throws Exception {
        // two more child categories of 新品系列, so that the bar holds more than its three places
        JSONArray cats = TestApp.server().data("products").getJSONArray("cats");
        cats.put(new JSONObject().put("id", 13).put("pid", 1).put("name", "外套").put("sortid", 3).put("status", true));
        cats.put(new JSONObject().put("id", 14).put("pid", 1).put("name", "配饰").put("sortid", 4).put("status", true));
        loaded(page(categories(productTab()), 0)).performClick();
        PrettyPicLevel2Activity level2 = started(PrettyPicLevel2Activity.class);
        // In the bar, child 0 is the left arrow, child 1 the right arrow and child 2 the window of
        // names.
        ViewGroup bar = (ViewGroup) ((ViewGroup) level2.findViewById(R.id.pretty_pic_level_2_bottom_linearlayout)).getChildAt(0);
        ViewGroup window = (ViewGroup) bar.getChildAt(2);
        assertEquals("上衣 裤装 外套 ", names(window));
        window.getChildAt(1).performClick();
        assertEquals("裤装", title(level2));
        assertEquals(Collections.singletonList("休闲长裤"), productNames(level2));
        bar.getChildAt(1).performClick(); // right arrow
        assertEquals("裤装 外套 配饰 ", names(window));
        // With four names and three places the window can move only one step, so a second right
        // arrow leaves it unchanged.
        bar.getChildAt(1).performClick();
        assertEquals("裤装 外套 配饰 ", names(window));
        bar.getChildAt(0).performClick(); // left arrow
        assertEquals("上衣 裤装 外套 ", names(window));
        window.getChildAt(0).performClick();
        assertEquals("棉麻衬衫", ((TextView) level2.findViewById(R.id.desc_textView)).getText());
        assertEquals("上衣", title(level2));
    }

    /**
     * Each name is followed by a space, so the expected strings end with one.
     */
    private static String names(ViewGroup window) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < window.getChildCount(); i++) {
            names.append(((TextView) window.getChildAt(i)).getText()).append(' ');
        }
        return names.toString();
    }
}
