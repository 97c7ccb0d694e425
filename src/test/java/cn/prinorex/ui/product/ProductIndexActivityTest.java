/*
 * These Robolectric tests cover the product tab and the screens it opens. They check category
 * pages from the server with dots and cached pictures, and which level-2 screen a category opens
 * depending on how many children it has. They also cover filling and emptying pages as the user
 * swipes, wallpaper thumbnails, and module choice when the config lacks pictures. Local and remote
 * video and full-view frame turning are covered too. Each test builds the tab through
 * ProductScreens. choose switches sub-tabs by radio id and runs pending main-thread work, and
 * assertColour compares a frame's middle pixel with a tolerance.
 */
package cn.prinorex.ui.product;

import static cn.prinorex.ui.product.ProductScreens.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.CategoryBean;
import cn.prinorex.dataaccess.bean.FullViewBean;
import cn.prinorex.dataaccess.bean.WallpaperBean;
import cn.prinorex.util.Constants;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

@RunWith(RobolectricTestRunner.class)
public class ProductIndexActivityTest {

    @Test
    public void theTabShowsTheServersCategoriesAsPagesWithDotsAndPictures() throws Exception {
        TestApp.server();
        ProductIndexActivity tab = productTab();
        assertEquals(4, ((RadioGroup) tab.findViewById(R.id.tab_RadioGroup)).getChildCount()); // the config's modules
        SwipeView pages = categories(tab);
        // 新品系列, 经典系列, 配件: the server's top categories on sale (停售系列 is not)
        assertEquals(3, pages.getPageCount());
        // There is one dot per category page.
        assertEquals(3, ((PageControl) tab.findViewById(R.id.pretty_pic_index_page_control)).getChildCount());
        ImageView first = loaded(page(pages, 0));
        CategoryBean newest = (CategoryBean) first.getTag();
        assertEquals("新品系列", newest.getName());
        assertTrue(new File(newest.getPicPath()).exists()); // its picture came and is kept for next time
        assertEquals("经典系列", ((CategoryBean) loaded(page(pages, 1)).getTag()).getName());
        // The third page stays empty until a swipe brings the second page into view.
        assertNull(page(pages, 2));
    }

    @Test
    public void aCategoryOpensTheLevel2ScreenItsChildCategoriesCallFor() throws Exception {
        TestApp.server();
        ProductIndexActivity tab = productTab();
        SwipeView pages = categories(tab);
        // 新品系列 has two child categories: the screen with the category bar, on the first one's products
        loaded(page(pages, 0));
        // A drag whose ends are both at x 20 is a tap on the current page.
        drag(pages::dispatchTouchEvent, 20, 20);
        PrettyPicLevel2Activity two = started(PrettyPicLevel2Activity.class);
        // pid 1 is the parent id that the child categories of 新品系列 carry in the server data.
        assertEquals(1, two.getIntent().getIntExtra("pid", 0));
        assertEquals("上衣", title(two));
        assertEquals(Arrays.asList("棉麻衬衫", "条纹T恤"), productNames(two));
        // 经典系列 has one: the screen without the bar, on that child's products
        drag(pages::dispatchTouchEvent, 300, 20);
        loaded(page(pages, 1));
        drag(pages::dispatchTouchEvent, 20, 20);
        PrettyPicLevel2NoBottomActivity one = started(PrettyPicLevel2NoBottomActivity.class);
        // Both extras are joined into one string so that a single assertion checks them together.
        assertEquals("2 1", one.getIntent().getIntExtra("pid", 0) + " " + one.getIntent().getIntExtra("type", -1));
        assertEquals("经典款", title(one));
        assertEquals(Collections.singletonList("经典风衣"), productNames(one));
        // 配件 has none: its own products, its cover product (105) first
        drag(pages::dispatchTouchEvent, 300, 20);
        loaded(page(pages, 2));
        drag(pages::dispatchTouchEvent, 20, 20);
        PrettyPicLevel2NoBottomActivity none = started(PrettyPicLevel2NoBottomActivity.class);
        Intent intent = none.getIntent();
        // type 0 marks a category with no children, and productId carries the cover product.
        assertEquals("3 0 105", intent.getIntExtra("pid", 0) + " " + intent.getIntExtra("type", -1) + " "
                + intent.getIntExtra("productId", 0));
        assertEquals("配件", title(none));
        assertEquals(Arrays.asList("皮质腰带", "帆布包"), productNames(none));
    }

    @Test
    public void aSwipeFillsThePageAheadAndEmptiesThePageLeftBehind() throws Exception {
        TestApp.server();
        SwipeView pages = categories(productTab());
        View first = page(pages, 0);
        drag(pages::dispatchTouchEvent, 300, 20);
        // After one swipe the page ahead (page 2) is filled while page 0 keeps its view.
        assertEquals("配件", ((CategoryBean) loaded(page(pages, 2)).getTag()).getName());
        assertSame(first, page(pages, 0));
        drag(pages::dispatchTouchEvent, 300, 20);
        // A second swipe to the last page empties page 0, which is now two pages behind.
        assertNull(page(pages, 0));
        drag(pages::dispatchTouchEvent, 20, 300);
        assertSame(first, page(pages, 0)); // a category's picture view is kept and comes back
        assertEquals("配件", ((CategoryBean) loaded(page(pages, 2)).getTag()).getName());
        drag(pages::dispatchTouchEvent, 20, 300);
        // Swiping back to the start empties page 2 again, so only the current page and its
        // neighbour hold views.
        assertNull(page(pages, 2));
    }

    @Test
    public void wallpapersArePagesOfThumbnailsThatOpenTheBigPicture() throws Exception {
        TestApp.server();
        ProductIndexActivity tab = productTab();
        SwipeView pages = tab.findViewById(R.id.wallpaper_swipe_view);
        assertEquals(0, pages.getPageCount()); // built when first chosen
        // Radio id 2 is the wallpaper sub-tab, whose pages are built only now.
        choose(tab, 2);
        TestApp.waitFor(() -> pages.getPageCount() > 0);
        ViewGroup grid = (ViewGroup) page(pages, 0);
        assertEquals(2, grid.getChildCount()); // 晨光, 夜色 (旧壁纸 is off)
        // The second thumbnail in the grid is 夜色.
        ImageView night = loaded(grid.getChildAt(1));
        WallpaperBean wallpaper = (WallpaperBean) night.getTag();
        assertEquals("夜色", wallpaper.getTitle());
        assertTrue(new File(wallpaper.getPic2Path()).exists()); // the thumbnail came
        night.performClick();
        PrettyPicBigImgActivity big = started(PrettyPicBigImgActivity.class);
        Bitmap shown = ((BitmapDrawable) loaded(big.findViewById(1)).getDrawable()).getBitmap();
        assertEquals("96x160", shown.getWidth() + "x" + shown.getHeight()); // files/wp2.png, not the thumbnail
        // The web-page button is absent for a wallpaper, so the lookup finds nothing.
        assertNull(big.findViewById(R.id.webpage_Button)); // a wallpaper has no web page
        assertTrue(new File(big.getIntent().getStringExtra("picPath")).exists()); // kept for sharing
    }

    @Test
    public void aConfigWithoutPicturesOpensItsFirstModule() throws Exception {
        TestApp.start();
        Constants.PRODUCT_PART_LIST.removeIf(part -> part.getName().equals("beauty")); // video, wallpaper, full view
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductIndexActivity.class);
        ProductIndexActivity tab = Robolectric.buildActivity(ProductIndexActivity.class, intent).setup().get();
        assertEquals(1, ((RadioGroup) tab.findViewById(R.id.tab_RadioGroup)).getCheckedRadioButtonId()); // the video
        assertEquals("tab2", ((TabHost) tab.findViewById(R.id.product_TabHost)).getCurrentTabTag());
        assertEquals(2, ((ListView) tab.findViewById(R.id.product_video_listview)).getCount());
        Constants.PRODUCT_PART_LIST.removeIf(part -> !part.getName().equals("video")); // video alone: no buttons
        tab = Robolectric.buildActivity(ProductIndexActivity.class, intent).setup().get();
        // With a single module the radio group has no buttons, yet the video tab is still the
        // current one.
        assertEquals(0, ((RadioGroup) tab.findViewById(R.id.tab_RadioGroup)).getChildCount());
        assertEquals("tab2", ((TabHost) tab.findViewById(R.id.product_TabHost)).getCurrentTabTag());
        assertEquals(2, ((ListView) tab.findViewById(R.id.product_video_listview)).getCount());
    }

    @Test
    public void aVideoPlaysItsCopyFromTheAssets() throws Exception {
        ProductIndexActivity tab = productTab();
        choose(tab, 1);
        ListView list = tab.findViewById(R.id.product_video_listview);
        // Row 1 of the video list is 门店实拍, the row clicked next.
        assertEquals("门店实拍", ((TextView) list.getChildAt(1).findViewById(R.id.product_video_textview)).getText());
        shadowOf(list).performItemClick(1);
        VideoActivity player;
        File copy = new File(Constants.SDCARD_PATH + Constants.PATH_VIDEO + "video2.mp4");
        synchronized (tab.getAssets()) { // while the assets are held, a copy off the UI thread can't read them
            player = started(VideoActivity.class);
            // The copy is made off the UI thread, and the held lock stops it from reading the
            // assets, so the file cannot exist yet.
            assertFalse(copy.exists()); // the screen is up before the copy is made
        }
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.videoView));
        TestApp.waitFor(() -> video.getCurrentVideoState() == ShadowVideoView.START); // played once copied
        // The copied file must match the asset byte for byte.
        assertArrayEquals(player.getAssets().open("video/video2.mp4").readAllBytes(), Files.readAllBytes(copy.toPath()));
        assertEquals(copy.getPath(), video.getVideoURIString());
    }

    @Test
    public void aVideoThatIsNotLocalPlaysFromItsUrl() throws Exception {
        ProductIndexActivity tab = productTab();
        Constants.VIDEO_LIST.setIsLocal(1); // a config whose videos are on the web
        choose(tab, 1);
        shadowOf((ListView) tab.findViewById(R.id.product_video_listview)).performItemClick(0);
        VideoView video = started(VideoActivity.class).findViewById(R.id.videoView);
        assertEquals(Constants.VIDEO_LIST.getVideoInfoBeans().get(0).getUrl(), shadowOf(video).getVideoURIString());
        // A remote video has nothing to copy, so it is already started when the screen opens.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void theConfigsOneFullViewTurnsInTheTabWhenDragged() throws Exception {
        ProductIndexActivity tab = productTab();
        choose(tab, 3);
        ViewGroup content = tab.findViewById(R.id.full_view_LinearLayout);
        // The full view's flipper is the layout's last child, and its current view is the frame
        // shown.
        ImageView frame = (ImageView) ((ViewFlipper) content.getChildAt(content.getChildCount() - 1)).getCurrentView();
        assertColour(0xc0392b, frame); // full_view_1
        // Robolectric's TabHost leaves the other tabs' views over this one: the drag goes where a device sends it
        drag(tab::onTouchEvent, 250, 80); // 170 px at 320/4 px a frame: two frames
        assertColour(0x1e8449, frame); // full_view_3
        drag(tab::onTouchEvent, 80, 250); // and back again
        assertColour(0xc0392b, frame);
    }

    @Test
    public void severalFullViewsArePagesThatOpenTheTurningScreen() throws Exception {
        ProductIndexActivity tab = productTab();
        FullViewBean second = new FullViewBean(); // a config with a second fullView
        second.setImgName("full_view_");
        second.setImgCount(4);
        second.setExtName(".png");
        Constants.FULL_VIEW_LIST.add(second);
        choose(tab, 3);
        // With two full views the layout's first child is a swipe view with one page per full
        // view.
        SwipeView pages = (SwipeView) ((ViewGroup) tab.findViewById(R.id.full_view_LinearLayout)).getChildAt(0);
        assertEquals(2, pages.getPageCount());
        page(pages, 1).performClick();
        FullViewActivity turning = started(FullViewActivity.class);
        ImageView frame = (ImageView) ((ViewFlipper) turning.findViewById(R.id.full_view_flipper)).getCurrentView();
        assertColour(0xc0392b, frame);
        // An 80 px drag to the right turns back, and from the first frame it wraps to the last.
        drag(turning::dispatchTouchEvent, 250, 170);
        assertColour(0x2471a3, frame); // one frame back from the first: full_view_4
    }

    /** The frame's middle colour is rgb, give or take what a 16-bit decode loses. */
    private static void assertColour(int rgb, ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only the middle pixel is sampled, which is enough for a solid-colour frame.
        int colour = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Shifts 0, 8 and 16 compare blue, green and red, leaving alpha unchecked. For 0xc0392b
        // the red byte is 192, so any red from 181 to 203 passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(colour), Math.abs((colour >> shift & 255) - (rgb >> shift & 255)) < 12);
        }
    }

    private static void choose(ProductIndexActivity tab, int subTab) {
        ((RadioGroup) tab.findViewById(R.id.tab_RadioGroup)).check(subTab);
        // Idling the main looper runs the work the check posts, so the chosen tab is built before
        // the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
