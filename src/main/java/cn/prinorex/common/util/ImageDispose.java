/*
 * Static bitmap helpers that render a Drawable into a new Bitmap at its intrinsic size, rescale a
 * Bitmap to an exact width and height, and encode a Bitmap as PNG bytes.
 */
package cn.prinorex.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换与缩放<br>
 */
public class ImageDispose {

	/**
	 * Drawable转Bitmap(原始大小)<br>
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		// Any opacity other than OPAQUE gets ARGB_8888 to keep alpha; opaque drawables use the
		// smaller RGB_565. createBitmap rejects a width or height of zero or less, such as the -1
		// a drawable with no intrinsic size reports.
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 缩放Bitmap到指定宽高<br>
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		// The axes scale independently, so 200×100 to 100×100 uses factors 0.5 and 1 and changes
		// the aspect ratio.
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Bitmap转PNG字节<br>
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		return bos.toByteArray();
	}
}
