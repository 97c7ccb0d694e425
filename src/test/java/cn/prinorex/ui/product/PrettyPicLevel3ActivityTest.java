package cn.prinorex.ui.product;

import static cn.prinorex.ui.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.dataaccess.bean.ProductPic;
import uk.co.jasonfry.android.tools.ui.PageControl;
import uk.co.jasonfry.android.tools.ui.SwipeView;

@RunWith(RobolectricTestRunner.class)
public class PrettyPicLevel3ActivityTest {

    @Test
    public void aProductShowsItsPicturesAPageEach() throws Exception {
        TestApp.server();
        PrettyPicLevel3Activity pictures = firstProduct();
        SwipeView pages = pictures.findViewById(R.id.pretty_pic_level_3_swipe_view);
        assertEquals(2, pages.getPageCount());
        assertEquals(2, ((PageControl) pictures.findViewById(R.id.pretty_pic_level_3_page_control)).getChildCount());
        assertEquals("棉麻衬衫(1/2)", title(pictures));
        assertTrue(new File(((ProductPic) loaded(page(pages, 0)).getTag()).getPic1Path()).exists());
        drag(pages::dispatchTouchEvent, 300, 20);
        assertEquals("棉麻衬衫(2/2)", title(pictures));
        ProductPic second = (ProductPic) loaded(page(pages, 1)).getTag();
        assertTrue(second.getPic1Url().endsWith("/files/prod2.png"));
        TestApp.waitFor(() -> new File(second.getPic1Path()).exists());
    }
}
