/*
 * Scales a bitmap by one factor on both axes, with filtering, into a new Bitmap; 0.5 turns 400×300
 * into 200×150.
 */
package cn.prinorex.common.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片工具<br>
 */
public class ImageUtil {

	/**
	 * 按比例缩放图片(宽高同比)<br>
	 */
	public static Bitmap zoomImage(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
