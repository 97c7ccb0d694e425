/*
 * Loads images for LoadingView containers through one shared AsyncImageLoaderAddLoading. Each
 * setter passes the path, URL and view to the loader together with one of four callbacks. When a
 * drawable arrives, the callback walks the list of views, treats each as a LoadingImageView, and
 * uses child 0 as the target ImageView. It fits the bitmap to the size of that ImageView's current
 * drawable, or of its background in the background variant, by centered crop or by stretching. It
 * writes a cache file at savePath if none exists, shows the image, and removes child 1. The
 * variants differ in which bitmap they cache and what they display.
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
import cn.prinorex.util.AsyncImageLoaderAddLoading.ImageCallback;
import cn.norvevik.component.LoadingImageView;
import cn.norvevik.component.LoadingView;

import java.io.File;
import java.util.List;

public class ImageLoaderAddLoadingUtil {
	/**
	 * Eagerly created shared instance, so every caller uses the same loader and the same callback
	 * objects.
	 */
	public static ImageLoaderAddLoadingUtil instance = new ImageLoaderAddLoadingUtil();

	/**
	 * One loader for all calls; whatever state it keeps is shared by every request made through
	 * this instance.
	 */
	private AsyncImageLoaderAddLoading asyncImageLoader = new AsyncImageLoaderAddLoading();

	// 切除效果
	private ImageCallback imageCallback = new ImageCallback() {
		// Crop-to-fill callback. It scales by the larger ratio so the picture covers the target,
		// then cuts out the centered target-sized region. The cropped bitmap is both cached and
		// displayed.
		@Override
		public void imageLoaded(String savePath, Drawable imageDrawable,
				List<LoadingView> livList) {
			if (livList != null) {
				for (int i = 0; i < livList.size(); i++) {
					// The cast sits outside the try, so an entry that is not a LoadingImageView
					// throws out of the whole callback and the entries after it are not updated.
					LoadingImageView liv = (LoadingImageView) livList.get(i);
					if (liv != null) {
						if (liv.getChildCount() > 0) {
							ImageView iv = (ImageView) liv.getChildAt(0);

							if (iv != null && imageDrawable != null) {
								try {
									BitmapDrawable bd = (BitmapDrawable) imageDrawable;
									Bitmap bitmap = bd.getBitmap();
									Bitmap bitmapDes = null;
									// The target size is the intrinsic size of the placeholder
									// drawable the ImageView holds before replacement. If it holds
									// no drawable, the call fails and the catch logs it.
									float scale = ImageLoaderAddLoadingUtil.calculateScale(
											bitmap.getWidth(),
											bitmap.getHeight(), iv.getDrawable()
													.getIntrinsicWidth(), iv
													.getDrawable()
													.getIntrinsicHeight());
									// An exact size match skips zooming and cropping and uses the
									// bitmap as is.
									if (bitmap.getWidth() == iv.getDrawable()
											.getIntrinsicWidth()
											&& bitmap.getHeight() == iv
													.getDrawable()
													.getIntrinsicHeight()) {
										bitmapDes = bitmap;
									} else {
										bitmapDes = ImageUtil.zoomImage(
												bitmap, scale);
										// The offsets center the crop, and integer division drops
										// half a pixel of odd excess. For example, a zoomed
										// 201x100 bitmap with a 100x100 target gives x = 50 and y
										// = 0.
										int x = (bitmapDes.getWidth() - iv
												.getDrawable()
												.getIntrinsicWidth()) / 2;
										int y = (bitmapDes.getHeight() - iv
												.getDrawable()
												.getIntrinsicHeight()) / 2;
										// 然后创建一个处理原来的图片bitmap,已复用方式
										bitmapDes = Bitmap.createBitmap(
												bitmapDes, x, y,
												iv.getDrawable()
														.getIntrinsicWidth(),
												iv.getDrawable()
														.getIntrinsicHeight());
									}
									// A cache file is written only when none exists, so an
									// existing file is never replaced. Here the cropped bitmap is
									// saved.
									File fileTmp = new File(savePath);
									if (!fileTmp.exists()) {
										FileIOUtil.saveImage(
												ImageDispose
														.Bitmap2Bytes(bitmapDes),
												savePath);
									}
									iv.setImageBitmap(bitmapDes);
									// Child 1 is removed only when present, so a second image for
									// the same view does not remove another child.
									if(liv.getChildAt(1) != null){
										liv.removeViewAt(1);
									}
								} catch (Exception e) {
									// The catch is inside the loop, so a failure on one view is
									// logged under "cloudapp" and the remaining views are still
									// processed. String.valueOf prints "null" for an exception
									// that has no message.
									Log.e("cloudapp", String.valueOf(e.getMessage()));
								}
							}
						}
					}
				}

			}

		}

	};

	// 非切除效果
	private ImageCallback imageCallbackSaveNoCut = new ImageCallback() {
		// Uses the same scale and centered crop as the first callback. It differs in caching the
		// uncropped bitmap, before the crop, and in ignoring an empty list.
		@Override
		public void imageLoaded(String savePath, Drawable imageDrawable,
				List<LoadingView> livList) {

			if (livList != null && livList.size() > 0) {
				for (int i = 0; i < livList.size(); i++) {
					LoadingImageView liv = (LoadingImageView) livList.get(i);
					if (liv != null) {
						if (liv.getChildCount() > 0) {
							ImageView iv = (ImageView) liv.getChildAt(0);

							try {
								if (iv != null && imageDrawable != null) {
									BitmapDrawable bd;
									bd = (BitmapDrawable) imageDrawable;
									Bitmap bitmap = bd.getBitmap();
									float scale = ImageLoaderAddLoadingUtil.calculateScale(bitmap.getWidth(),
													bitmap.getHeight(), iv.getDrawable()
															.getIntrinsicWidth(), iv
															.getDrawable()
															.getIntrinsicHeight());
									Bitmap bitmapDes = null;
									File fileTmp = new File(savePath);
									if (!fileTmp.exists()) {
										// The original bitmap is saved, so the cache keeps
										// full-size data while the view shows the crop.
										FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(bitmap), savePath);
									}

									if (bitmap.getWidth() == iv.getDrawable()
											.getIntrinsicWidth()
											&& bitmap.getHeight() == iv
													.getDrawable()
													.getIntrinsicHeight()) {
										bitmapDes = bitmap;
									} else {
										bitmapDes = ImageUtil.zoomImage(
												bitmap, scale);
										int x = (bitmapDes.getWidth() - iv
												.getDrawable()
												.getIntrinsicWidth()) / 2;
										int y = (bitmapDes.getHeight() - iv
												.getDrawable()
												.getIntrinsicHeight()) / 2;
										// 然后创建一个处理原来的图片bitmap,已复用方式
										bitmapDes = Bitmap.createBitmap(
												bitmapDes, x, y, iv
														.getDrawable()
														.getIntrinsicWidth(), iv
														.getDrawable()
														.getIntrinsicHeight());
									}
									iv.setImageBitmap(bitmapDes);
									// Child 1 is removed here without the presence check used in
									// the first callback. Any exception lands in the catch and is
									// logged.
									liv.removeViewAt(1);
								}

							} catch (Exception e) {
								Log.e("cloudapp", String.valueOf(e.getMessage()));
							}

						} else {
							// An empty or null entry is passed over; the views after it still
							// get the image.
							continue;
						}
					} else {
						// Null entries are passed over, and the loop continues with the next view.
						continue;
					}
				}
			}

		}

	};

	// 拉伸效果
	private ImageCallback imageCallbackZoom = new ImageCallback() {
		// Stretch callback. It caches the original bitmap first, then resizes it to the target's
		// width and height with no crop step.
		@Override
		public void imageLoaded(String savePath, Drawable imageDrawable,
				List<LoadingView> livList) {

			if (livList != null && livList.size() > 0) {
				for (int i = 0; i < livList.size(); i++) {
					LoadingImageView liv = (LoadingImageView) livList.get(i);
					if (liv != null) {
						if (liv.getChildCount() > 0) {
							ImageView iv = (ImageView) liv.getChildAt(0);

							try {
								if (iv != null && imageDrawable != null) {
									BitmapDrawable bd;
									bd = (BitmapDrawable) imageDrawable;
									Bitmap bitmap = bd.getBitmap();
									File fileTmp = new File(savePath);
									if (!fileTmp.exists()) {
										FileIOUtil.saveImage(ImageDispose.Bitmap2Bytes(bitmap), savePath);
									}
									Bitmap bitmapDes = null;
									if (bitmap.getWidth() == iv.getDrawable()
											.getIntrinsicWidth()
											&& bitmap.getHeight() == iv.getDrawable().getIntrinsicHeight()) {
										bitmapDes = bitmap;
									} else {
										// Gets the exact target width and height rather than a
										// single factor, so no offset or crop follows.
										bitmapDes = ImageDispose
												.zoomBitmap(
														bitmap,
														iv.getDrawable()
																.getIntrinsicWidth(),
														iv.getDrawable()
																.getIntrinsicHeight());

									}
									iv.setImageBitmap(bitmapDes);
									liv.removeViewAt(1);
								}

							} catch (Exception e) {
								Log.e("cloudapp", String.valueOf(e.getMessage()));
							}

						} else {
							continue;
						}
					} else {
						continue;
					}
				}
			}

		}

	};

	// 设置背景效果
	private ImageCallback imageCallbackSetBackground = new ImageCallback() {
		// Uses the ImageView's background, not its image, as the size template. The crop result
		// only feeds the cache file. The view receives the original drawable as its background, so
		// what is shown is uncropped.
		@Override
		public void imageLoaded(String savePath, Drawable imageDrawable,
				List<LoadingView> livList) {

			if (livList != null) {
				for (int i = 0; i < livList.size(); i++) {
					LoadingImageView liv = (LoadingImageView) livList.get(i);
					if (liv != null) {
						if (liv.getChildCount() > 0) {
							ImageView iv = (ImageView) liv.getChildAt(0);
							try {
								if (iv != null && imageDrawable != null) {
									BitmapDrawable bd = (BitmapDrawable) imageDrawable;
									Bitmap bitmap = bd.getBitmap();
									float scale = ImageLoaderAddLoadingUtil.calculateScale(
											bitmap.getWidth(),
											bitmap.getHeight(), iv
													.getBackground()
													.getIntrinsicWidth(), iv
													.getBackground()
													.getIntrinsicHeight());
									// The background's size is the crop template, for the
									// size check as for the crop.
									Bitmap bitmapDes = null;
									/*
									 * 高宽对于图片的比例要求一致，以此来决定图片切图的模板
									 */
									if (bitmap.getWidth() == iv.getBackground()
											.getIntrinsicWidth()
											&& bitmap.getHeight() == iv.getBackground()
													.getIntrinsicHeight()) {
										bitmapDes = bitmap;
									} else {
										bitmapDes = ImageUtil.zoomImage(
												bitmap, scale);
										int x = (bitmapDes.getWidth() - iv
												.getBackground()
												.getIntrinsicWidth()) / 2;
										int y = (bitmapDes.getHeight() - iv
												.getBackground()
												.getIntrinsicHeight()) / 2;
										// 然后创建一个处理原来的图片bitmap,已复用方式
										bitmapDes = Bitmap
												.createBitmap(
														bitmapDes,
														x,
														y,
														iv.getBackground()
																.getIntrinsicWidth(),
														iv.getBackground()
																.getIntrinsicHeight());
									}
									File fileTmp = new File(savePath);
									if (!fileTmp.exists()) {
										FileIOUtil.saveImage(ImageDispose
												.Bitmap2Bytes(bitmapDes),
												savePath);
									}
									// Sets imageDrawable, not bitmapDes, so the crop computed
									// above is never displayed.
									iv.setBackgroundDrawable(imageDrawable);
									if(liv.getChildAt(1) != null){
										liv.removeViewAt(1);
									}
								}

							} catch (Exception e) {
								Log.e("cloudapp", String.valueOf(e.getMessage()));
							}

						}
					}
				}
			}

		}

	};

	/**
	 * 加载设置图像样式
	 * */
	public LoadingView setImageDrawable(String imagePath, String imageUrl,
			LoadingView liv) {
		// Crop-to-fill variant. It returns whatever the loader returns for this view.
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, liv,
				imageCallback);
	}

	/**
	 * 非切除效果
	 * */
	public LoadingView setImageDrawableSaveNoCut(String imagePath,
			String imageUrl, LoadingView liv) {
		// Caches the full bitmap and displays the centered crop.
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, liv,
				imageCallbackSaveNoCut);
	}

	public LoadingView setImageDrawableZoom(String imagePath, String imageUrl,
			LoadingView liv) {
		// Stretches to the placeholder size without cropping.
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, liv,
				imageCallbackZoom);
	}

	/**
	 * 不需要剪切效果
	 */
	public LoadingView setImageDrawableNoCut(String imagePath, String imageUrl,
			LoadingView lv, ImageCallback imageCallbackNoCut,
			boolean checkContain) {
		// Uses the caller's callback. checkContain is accepted but not passed to the loader.
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, lv,
				imageCallbackNoCut);
	}

	public LoadingView setImageBackground(String imagePath, String imageUrl,
			LoadingView liv) {
		// Sizes against the background and sets the image as the background.
		return asyncImageLoader.loadDrawable(imagePath, imageUrl, liv,
				imageCallbackSetBackground);
	}

	/***
	 * 计算图片缩放比例 适用于有裁剪的情况,以最优方式显示图片
	 */
	public static float calculateScale(int widthOrg, int heightOrg,
			int widthDes, int heightDes) {
		// Returns the larger of the two ratios, so the scaled image covers the target in both
		// directions and any excess is cropped. For 200x100 into 100x100, the ratios are 0.5 and
		// 1.0, so the result is 1.0. A zero source side gives Infinity, and 0 over 0 gives NaN.
		float widthScale = (float) widthDes / (float) widthOrg;
		float heightScale = (float) heightDes / (float) heightOrg;

		if (widthScale < heightScale) {
			return heightScale;
		} else {
			return widthScale;
		}
	}

	public static float calculateScaleNoCut(int widthOrg, int heightOrg,
			int widthDes, int heightDes) {
		// Returns the smaller ratio, so the scaled image fits inside the target. The same 200x100
		// into 100x100 gives 0.5.
		float widthScale = (float) widthDes / (float) widthOrg;
		float heightScale = (float) heightDes / (float) heightOrg;

		if (widthScale > heightScale) {
			return heightScale;
		} else {
			return widthScale;
		}
	}
}
