/*
 * These tests cover the level-3 screen for 棉麻衬衫: one swipe page per picture, a matching dot per
 * page, and a title counting "(n/total)". Each picture is also kept as a file once it arrives. The
 * second test calls ImageLoaderAddLoadingUtil directly and checks that two views asking for one
 * path and URL both end up with the picture.
 */
package cn.prinorex.ui.product;

import static cn.prinorex.ui.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.ProductPic;
import cn.prinorex.util.Constants;
import cn.prinorex.util.ImageLoaderAddLoadingUtil;
import cn.norvevik.component.LoadingImageView;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

@RunWith(RobolectricTestRunner.class)
public class PrettyPicLevel3ActivityTest {

    @Test
    public void aProductShowsItsPicturesAPageEach() throws Exception {
        TestApp.server();
        PrettyPicLevel3Activity pictures = firstProduct();
        SwipeView pages = pictures.findViewById(R.id.pretty_pic_level_3_swipe_view);
        // 棉麻衬衫 has two pictures, so there are two pages and two dots.
        assertEquals(2, pages.getPageCount());
        assertEquals(2, ((PageControl) pictures.findViewById(R.id.pretty_pic_level_3_page_control)).getChildCount());
        assertEquals("棉麻衬衫(1/2)", title(pictures));
        assertTrue(new File(((ProductPic) loaded(page(pages, 0)).getTag()).getPic1Path()).exists());
        // Dragging from 300 to 20 is a left swipe to the next page, which updates the count in the
        // title.
        drag(pages::dispatchTouchEvent, 300, 20);
        assertEquals("棉麻衬衫(2/2)", title(pictures));
        ProductPic second = (ProductPic) loaded(page(pages, 1)).getTag();
        assertTrue(second.getPic1Url().endsWith("/files/prod2.png"));
        // The second picture's file may be written after the picture shows, so the test waits for
        // it instead of asserting at once.
        TestApp.waitFor(() -> new File(second.getPic1Path()).exists());
    }

    /** Two pages waiting on the same picture both show it. */
    @Test
    public void viewsWaitingOnOnePictureAllShowIt() throws Exception {
        TestApp.server();
        TestApp.start();
        // A new loader instance is used so no URL left marked as loading by an earlier test blocks
        // this one.
        ImageLoaderAddLoadingUtil.instance = new ImageLoaderAddLoadingUtil();
        Context app = RuntimeEnvironment.getApplication();
        LoadingImageView first = new LoadingImageView(app, BitmapFactory.decodeResource(app.getResources(), R.drawable.pretty_level_2_category_bg));
        LoadingImageView second = new LoadingImageView(app, BitmapFactory.decodeResource(app.getResources(), R.drawable.pretty_level_2_category_bg));
        // Both calls share one path and URL, so the second one meets a load that is already under
        // way.
        String path = Constants.SDCARD_PATH + Constants.PATH_PRODUCT + "same.png", url = "http://127.0.0.1:18080/files/prod2.png";
        ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(path, url, first);
        ImageLoaderAddLoadingUtil.instance.setImageDrawableSaveNoCut(path, url, second);
        // Each wait passes only once that view's spinner has been replaced by its single picture
        // child.
        loaded(first);
        loaded(second);
    }
}
