/*
 * Loads images straight into single ImageViews through one shared AsyncImageLoader and passes the
 * checkContain flag on unchanged. Two callbacks do the fitting. The first crops to fill the size
 * of the ImageView's current drawable and caches the crop. The second caches the original and
 * crops only when the scale is not exactly 1. setImageDrawable and setImageDrawableZoom both use
 * the first callback, so they behave the same.
 */
package cn.prinorex.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import cn.prinorex.common.util.FileIOUtil;
import cn.prinorex.common.util.ImageDispose;
import cn.prinorex.common.util.ImageUtil;
import cn.prinorex.util.AsyncImageLoader.ImageCallback;

import java.io.File;

public class ImageLoaderUtil {
	/**
	 * Shared eager instance; all callers share one loader and both callbacks.
	 */
	public static ImageLoaderUtil instance = new ImageLoaderUtil();

	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();

	private ImageCallback imageCallback = new ImageCallback() {
		// Crop-to-fill: it scales by the larger ratio, cuts out the centered target-sized region,
		// then caches and displays that crop.
		@Override
		public void imageLoaded(String savePath, Drawable imageDrawable,
				ImageView iv) {
			try {
				if (iv != null && imageDrawable != null) {
					BitmapDrawable bd = (BitmapDrawable) imageDrawable;
					Bitmap bitmap = bd.getBitmap();
					// The target size comes from the placeholder drawable. If there is none, the
					// resulting exception is caught and logged.
					float scale = ImageLoaderUtil.calculateScale(
							bitmap.getWidth(), bitmap.getHeight(), iv
									.getDrawable().getIntrinsicWidth(), iv
									.getDrawable().getIntrinsicHeight());
					Bitmap bitmapDes = null;
					if (bitmap.getWidth() == iv.getDrawable()
							.getIntrinsicWidth()
							&& bitmap.getHeight() == iv.getDrawable()
									.getIntrinsicHeight()) {
						bitmapDes = bitmap;
					} else {
						bitmapDes = ImageUtil.zoomImage(bitmap, scale);
						int x = (bitmapDes.getWidth() - iv.getDrawable()
								.getIntrinsicWidth()) / 2;
						int y = (bitmapDes.getHeight() - iv
								.getDrawable().getIntrinsicHeight()) / 2;
						// 然后创建一个处理原来的图片bitmap,已复用方式
						bitmapDes = Bitmap.createBitmap(bitmapDes, x, y, iv
								.getDrawable().getIntrinsicWidth(), iv
								.getDrawable().getIntrinsicHeight());
					}
					// Written only when no file exists yet, so the first saved crop stays in the
					// cache.
					File fileTmp = new File(savePath);
					if (!fileTmp.exists()) {
						FileIOUtil.saveImage(ImageDispose
								.Bitmap2Bytes(bitmapDes), savePath);
					}
					iv.setImageBitmap(bitmapDes);
				}
			} catch (Exception e) {
				Log.e("cloudapp", String.valueOf(e.getMessage()));
			}
		}
	};

	private ImageCallback imageCallbackNoCut = new ImageCallback() {
		// Caches the original bitmap, then crops only when the computed scale is not exactly 1.
		@Override
		public void imageLoaded(String savePath, Drawable imageDrawable,
				ImageView iv) {
			try {
				if (iv != null && imageDrawable != null) {
					BitmapDrawable bd = (BitmapDrawable) imageDrawable;
					Bitmap bitmap = bd.getBitmap();
					float scale = ImageLoaderUtil.calculateScale(
							bitmap.getWidth(), bitmap.getHeight(), iv
									.getDrawable().getIntrinsicWidth(), iv
									.getDrawable().getIntrinsicHeight());
					File fileTmp = new File(savePath);
					if (!fileTmp.exists()) {
						FileIOUtil.saveImage(ImageDispose
								.Bitmap2Bytes(bitmap), savePath);
					}
					Bitmap bitmapDes = null;
					// This is an exact float test on the scale, not a size check. For 100x100 into
					// a 100x50 target, the ratios are 1.0 and 0.5, so the scale is 1.0. The
					// 100x100 bitmap is then shown uncropped.
					if (scale == 1) {
						bitmapDes = bitmap;
					} else {
						bitmapDes = ImageUtil.zoomImage(bitmap, scale);
						int x = (bitmapDes.getWidth() - iv.getDrawable()
								.getIntrinsicWidth()) / 2;
						int y = (bitmapDes.getHeight() - iv
								.getDrawable().getIntrinsicHeight()) / 2;
						bitmapDes = Bitmap.createBitmap(bitmapDes, x, y, iv
								.getDrawable().getIntrinsicWidth(), iv
								.getDrawable().getIntrinsicHeight());
					}
					
					iv.setImageBitmap(bitmapDes);
				}
			} catch (Exception e) {
				Log.e("cloudapp", String.valueOf(e.getMessage()));
			}
		}
	};

	/**
	 * 加载设置图像样式
	 * 
	 * @param checkContain
	 *            是否需要校验缓存中是否有该文件
	 * */
	public ImageView setImageDrawable(String imagePath, String imageUrl,
			ImageView iv, boolean checkContain) {
		// checkContain is forwarded so the loader can decide whether to check its cache first.
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, iv,
				imageCallback, checkContain);
	}

	/**
	 * 非切除效果
	 * */
	public ImageView setImageDrawableSaveNoCut(String imagePath,
			String imageUrl, ImageView iv, boolean checkContain) {
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, iv,
				imageCallbackNoCut, checkContain);
	}

	public ImageView setImageDrawableZoom(String imagePath, String imageUrl,
			ImageView iv, boolean checkContain) {
		// Uses the same crop callback as setImageDrawable, so it does not stretch.
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, iv,
				imageCallback, checkContain);
	}

	/**
	 * 不需要剪切效果
	 */
	public ImageView setImageDrawableNoCut(String imagePath, String imageUrl,
			ImageView iv, ImageCallback imageCallbackNoCut, boolean checkContain) {
		// Runs the caller's callback with the flag passed through.
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, iv,
				imageCallbackNoCut, checkContain);
	}

	/***
	 * 计算图片缩放比例 适用于有裁剪的情况,以最优方式显示图片
	 */
	public static float calculateScale(int widthOrg, int heightOrg,
			int widthDes, int heightDes) {
		// Same rule as in ImageLoaderAddLoadingUtil: the larger ratio wins, so 200x100 into
		// 100x100 gives 1.0. If the ratios are equal, widthScale is returned, which has the same
		// value.
		float widthScale = (float) widthDes / (float) widthOrg;
		float heightScale = (float) heightDes / (float) heightOrg;

		if (widthScale < heightScale) {
			return heightScale;
		} else {
			return widthScale;
		}
	}

}
