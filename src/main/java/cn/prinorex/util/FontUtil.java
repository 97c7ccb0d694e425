/*
 * Measures the pixel height of one text line at a given size with a throwaway Paint.
 */
package cn.prinorex.util;

import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;

/**
 * 字体工具<br>
 */
public class FontUtil {

	/**
	 * 给定字号的一行文字高度(像素)<br>
	 */
	public static int getFontHeight(float fontSize) {
		Paint paint = new Paint();
		paint.setTextSize(fontSize);
		FontMetrics fm = paint.getFontMetrics();
		// ascent is negative and descent positive, so the difference is the full line height,
		// rounded up.
		return (int) Math.ceil(fm.descent - fm.ascent);
	}
}
