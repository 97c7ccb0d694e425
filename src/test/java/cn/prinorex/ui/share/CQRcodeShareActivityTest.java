/*
 * Builds CQRcodeShareActivity with a url and a long title, checks the title and url texts it
 * shows, then makes it draw its QR code onto a real bitmap. ZXing decodes the pixels back to the
 * url. Native graphics mode is needed so the canvas writes real pixels that the reader can scan.
 */
package cn.prinorex.ui.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.util.Constants;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The QR code share screen, drawn with real pixels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CQRcodeShareActivityTest {
    private static final String URL = "http://127.0.0.1:18080/shop/news";

    @Test
    public void qrCodeOnTheSurfaceDecodesToTheUrl() throws Exception {
        CQRcodeShareActivity qr = Robolectric.buildActivity(CQRcodeShareActivity.class,
                new Intent().putExtra("url", URL).putExtra("title", "会员活动与新品预告一览表格")).setup().get();
        // The 13-character title is cut to its first 11 characters followed by "...".
        assertEquals("会员活动与新品预告一览...", ((TextView) qr.findViewById(R.id.title)).getText().toString());
        assertEquals(URL, ((TextView) qr.findViewById(R.id.url)).getText().toString());

        // Robolectric's surface has no canvas: the test gives the activity's holder one on a bitmap
        SurfaceView surface = qr.findViewById(R.id.mSurfaceView);
        // Width SCREEN_WIDTH and the surface's layout height make the bitmap match the area the
        // activity draws into.
        Bitmap bitmap = Bitmap.createBitmap(Constants.SCREEN_WIDTH, surface.getLayoutParams().height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The proxy answers lockCanvas with the bitmap's canvas and returns null for every other
        // method.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SurfaceHolder.class },
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        Field field = CQRcodeShareActivity.class.getDeclaredField("mSurfaceHolder");
        field.setAccessible(true);
        // The private holder is replaced before any callback runs, so the activity draws through
        // the proxy.
        field.set(qr, holder);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            // Calling surfaceCreated on each registered callback starts the drawing, since
            // Robolectric never creates the surface itself.
            callback.surfaceCreated(holder);
        }

        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ARGB pixels become a luminance source and then a binarized image, the form
        // QRCodeReader scans.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        // decode throws if no QR code is found, so this line checks both that a code was drawn and
        // its text.
        assertEquals(URL, new QRCodeReader().decode(image).getText());
    }
}
