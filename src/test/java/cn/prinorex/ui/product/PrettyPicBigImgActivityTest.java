/*
 * These Robolectric tests cover the big-picture screen reached by tapping the first picture of
 * 棉麻衬衫. They check the size of the bitmap that is shown and saved, the page, browser and share
 * buttons, and how taps, pinches and drags act on the picture. openPicture walks from the product
 * tab through the level-2 and level-3 screens and stores the big screen and its TouchView in
 * fields, so each test calls it first. pinch and fingers build two-pointer events centred on x
 * 160, so the finger gap alone sets the zoom, and matrix reads back the resulting image matrix.
 */
package cn.prinorex.ui.product;

import static cn.prinorex.ui.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import cn.prinorex.R;
import cn.prinorex.TestApp;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.ui.share.ShareListActivity;
import cn.norvevik.component.TouchView;
import stubs.content.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PrettyPicBigImgActivityTest {

    /**
     * Kept so the expected page URL can be built from the port the server actually listens on.
     */
    private ContentServer server;
    private PrettyPicBigImgActivity big;
    private TouchView picture;

    /** The first picture of 棉麻衬衫 tapped on its pictures screen, once loaded. */
    private void openPicture() throws Exception {
        server = TestApp.server();
        PrettyPicLevel3Activity pictures = firstProduct();
        // loaded waits until the spinner is gone and returns the page's ImageView, so the click
        // lands on the picture itself.
        loaded(page(pictures.findViewById(R.id.pretty_pic_level_3_swipe_view), 0)).performClick();
        big = started(PrettyPicBigImgActivity.class);
        // The view with id 1 is the big picture, and it is only a TouchView once its loading view
        // holds the picture alone.
        picture = (TouchView) loaded(big.findViewById(1));
    }

    @Test
    public void aPictureOpensBigAndIsSavedToTheGalleryShownOnItsPageAndShared() throws Exception {
        openPicture();
        Bitmap shown = ((BitmapDrawable) picture.getDrawable()).getBitmap();
        assertEquals("96x128", shown.getWidth() + "x" + shown.getHeight()); // files/prod1.png
        assertEquals("棉麻衬衫", title(big));
        String page = big.getIntent().getStringExtra("url");
        assertEquals("http://127.0.0.1:" + server.port() + "/page/products/101", page);

        // The gallery's first new entry, EXTERNAL_CONTENT_URI plus "/1", is mapped to an in-memory
        // stream so the saved bytes can be read back.
        ShadowContentResolver gallery = shadowOf(big.getContentResolver());
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream(); // the gallery's first new picture
        gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);
        big.findViewById(R.id.save_Button).performClick();
        // Decoding the captured JPEG and finding 96x128 again shows the picture is saved at full
        // size, not scaled to the screen.
        Bitmap saved = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
        assertEquals("96x128", saved.getWidth() + "x" + saved.getHeight());
        assertEquals(big.getString(R.string.store_success), ShadowToast.getTextOfLatestToast());

        big.findViewById(R.id.webpage_Button).performClick();
        assertEquals(page, started(BrowserActivity.class).getIntent().getStringExtra("url"));

        big.findViewById(R.id.share_Button).performClick();
        ShareListActivity share = started(ShareListActivity.class);
        assertEquals(page, share.getIntent().getStringExtra("content"));
        // Share receives the page as text plus the path of a picture file that really exists on
        // disk.
        assertTrue(new File(share.getIntent().getStringExtra("picPath")).exists());
    }

    @Test
    public void aTapShowsOrHidesTheBarsWhilePinchAndDragMoveThePicture() throws Exception {
        openPicture();
        View screen = big.findViewById(R.id.pretty_pic_big_img_Layout);
        View top = big.findViewById(R.id.app_top_bar);
        View bottom = big.findViewById(R.id.pretty_pic_big_img_bottom_layout);
        // The fitted scale is read before any gesture so later zoom checks can be relative to it.
        float fitted = matrix(picture)[Matrix.MSCALE_X];
        // Equal start and end x makes a tap, and the first tap detaches both bars from the screen
        // layout.
        drag(picture::dispatchTouchEvent, 100, 100);
        assertNull(top.getParent());
        assertNull(bottom.getParent());

        // The gap grows from 100 to 300, three times wider, so the scale should become three times
        // the fitted one.
        pinch(100, 300);
        float[] zoomed = matrix(picture);
        assertEquals(fitted * 3, zoomed[Matrix.MSCALE_X], 0.01);
        drag(picture::dispatchTouchEvent, 100, 150);
        // A one-finger drag of 50 px (100 to 150) shifts the x translation by the same 50 px while
        // zoomed.
        assertEquals(zoomed[Matrix.MTRANS_X] + 50, matrix(picture)[Matrix.MTRANS_X], 0.01);
        // A gap going from 300 to 30 asks for a tenth, 0.3 of the fitted scale, which the view
        // holds at the fitted scale instead.
        pinch(300, 30); // not smaller than the fitted picture
        assertEquals(fitted, matrix(picture)[Matrix.MSCALE_X], 0.01);
        // Pinches and drags do not count as taps, so the bars stay hidden.
        assertNull(top.getParent());

        // A second tap puts both bars back under the same screen layout.
        drag(picture::dispatchTouchEvent, 100, 100);
        assertSame(screen, top.getParent());
        assertSame(screen, bottom.getParent());
    }

    private static float[] matrix(TouchView view) {
        float[] values = new float[9];
        // getValues fills the nine entries row by row, which is why callers index them with the
        // Matrix constants.
        view.getImageMatrix().getValues(values);
        return values;
    }

    /** Two fingers about the middle, from one gap to another. */
    private void pinch(float from, float to) {
        picture.dispatchTouchEvent(fingers(MotionEvent.ACTION_DOWN, from, 1));
        // The second finger goes down with pointer index 1 shifted into the action's index bits,
        // as the platform encodes which pointer changed.
        picture.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, from, 2));
        // Both fingers move at once to the new gap, which is the only step that changes their
        // distance.
        picture.dispatchTouchEvent(fingers(MotionEvent.ACTION_MOVE, to, 2));
        picture.dispatchTouchEvent(fingers(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, to, 2));
        picture.dispatchTouchEvent(fingers(MotionEvent.ACTION_UP, to, 1));
    }

    private static MotionEvent fingers(int action, float gap, int count) {
        PointerProperties[] ids = new PointerProperties[count];
        PointerCoords[] at = new PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new PointerProperties();
            ids[i].id = i;
            at[i] = new PointerCoords();
            // Pointer 0 sits at 160 - gap/2 and pointer 1 at 160 + gap/2, so a gap of 100 puts
            // them at 110 and 210; a single pointer uses only the first position.
            at[i].x = 160 + (i == 0 ? -gap : gap) / 2;
            at[i].y = 200;
        }
        long t = SystemClock.uptimeMillis();
        // Down and event time are the same instant; the trailing arguments set meta and button
        // state to 0, both precisions to 1, and device, edge flags, source and flags to 0.
        return MotionEvent.obtain(t, t, action, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
