/*
 * Loads a Drawable for LoadingView widgets and joins requests for the same URL into one load. The
 * first request for a URL registers it in loadingUrls, starts a list of waiting views in
 * ivListHashMap and creates a Handler. Later requests made before the result arrives are only
 * appended to that list. The Handler's handleMessage takes the list, clears both maps for that URL
 * and passes all waiting views to ImageCallback at once. Images come from the local file at
 * imagePath when it decodes, otherwise from a download on a thread pool, decoded with
 * BitmapFactory.
 */
package cn.prinorex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.prinorex.common.util.FileLog;
import cn.norvevik.component.LoadingView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoaderAddLoading {

	// 存放正在加载的图片地址
	private HashMap<String, LoadingView> loadingUrls = new HashMap<String, LoadingView>();

	// 每个地址对应等待该图片的控件
	private HashMap<String, List<LoadingView>> ivListHashMap = new HashMap<String, List<LoadingView>>();

	// 线程队列
	private BlockingQueue queue = new LinkedBlockingQueue();

	// 线程池
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 50, 180,
			TimeUnit.SECONDS, queue);

	private static final String TAG = "AsyncImageLoader";

	public LoadingView loadDrawable(final String imagePath,
			final String imageUrl, LoadingView liv,
			final ImageCallback imageCallback) {
		try {
			// Example: views v1, v2 and v3 ask for one URL before it finishes; v1 starts the load,
			// v2 and v3 are appended, and the callback receives [v1, v2, v3].
			if (loadingUrls.containsKey(imageUrl)) {
				List<LoadingView> livListTemp = ivListHashMap.get(imageUrl);
				// The list exists while the URL is registered, since both maps are filled together
				// below and cleared together in handleMessage.
				if (livListTemp != null) {
					livListTemp.add(liv);
				}
				Log.v("test", "contain " + liv.getId() + "--" + imageUrl);
			} else {
				List<LoadingView> livList = new ArrayList<LoadingView>();
				livList.add(liv);
				// Both maps are filled before loading starts, for local hits too, so a request
				// made before a queued local result is handled still joins the list.
				loadingUrls.put(imageUrl, liv);
				ivListHashMap.put(imageUrl, livList);
				final Handler handler = new Handler() {
					public void handleMessage(Message message) {
						// The list is read before the map entries are removed, so the callback
						// gets every view that joined.
						List<LoadingView> livList = ivListHashMap.get(imageUrl);
						loadingUrls.remove(imageUrl);
						ivListHashMap.remove(imageUrl);
						imageCallback.imageLoaded(imagePath,
								(Drawable) message.obj, livList);
					}
				};
				File file = new File(imagePath);
				if (file.exists() || file.isDirectory()) { // 本地存在则本地取出
					Drawable drawable = loadImageFromLocal(imagePath);
					if (drawable == null) {
						// A local file that fails to decode falls back to a download.
						putExecutor(imageUrl, imagePath, liv, handler);
					} else {
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					}
				} else { // 否则从网络取出
					putExecutor(imageUrl, imagePath, liv, handler);
				}
			}
		} catch (Exception e) {
			FileLog.log(TAG + " " + e.getMessage());
		}
		return liv;
	}

	/**
	 * 放入线程池处理
	 * 
	 * @param imageUrl
	 * @param imagePath
	 * @param liv
	 * @param handler
	 */
	private void putExecutor(final String imageUrl, final String imagePath,
			LoadingView liv, final Handler handler) {
		// Unlike AsyncImageLoader, this method leaves the maps alone because loadDrawable has
		// already registered the URL.
		Log.v("test", liv.getId() + "--" + imageUrl);
		executor.execute(new Runnable() {
			public void run() {
				Drawable drawable = loadImageFromUrl(imagePath, imageUrl);
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		});
	}

	/**
	 * 从网络加载图片
	 * 
	 * @param imageUrl
	 * @return
	 */
	private Drawable loadImageFromUrl(String imagePath, String imageUrl) {
		Drawable drawable = null;
		String pathTmp, fileName;
		if (imagePath == null && imageUrl == null) {

		} else {
			// The last path segment of imagePath names the temp file under SDCARD_PATH +
			// PATH_TEMP; the directory part of imagePath is created but the image is not stored
			// there.
			pathTmp = imagePath.substring(0, imagePath.lastIndexOf("/"));
			fileName = imagePath.substring(imagePath.lastIndexOf("/") + 1);
			File directory = new File(pathTmp);
			if (!directory.exists()) {
				directory.mkdirs();
			}
			File fileTmp = new File(Constants.SDCARD_PATH + Constants.PATH_TEMP
					+ fileName);
			File directoryTmp = new File(Constants.SDCARD_PATH+Constants.PATH_TEMP);
			if(!directoryTmp.exists()){
				directoryTmp.mkdirs();
			}
			// 打开一个URL连接，下载到临时文件
			try (BufferedOutputStream fos = new BufferedOutputStream(
					new FileOutputStream(fileTmp));
					BufferedInputStream is = new BufferedInputStream(new URL(
							imageUrl).openStream())) {
				int data = is.read();
				while (data != -1) {
					fos.write(data);
					data = is.read();
				}
				fos.close();
				is.close();
				Log.e("PrettyPicActivity", imageUrl);
				// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, so a 1000x1000 image
				// needs about 2 MB rather than 4 MB; the other two flags mark the pixel memory as
				// purgeable.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				opts.inInputShareable = true;
				Bitmap bit = BitmapFactory.decodeFile(fileTmp.toString(), opts);
				// If decoding fails, bit is null and so is the drawable.
				if (bit != null) {
					drawable = new BitmapDrawable(bit);
				}
				// The temp file is deleted only after decoding, whether or not decoding succeeded.
				fileTmp.delete();
			} catch (IOException e) {
				Log.e(TAG, e.toString() + "图片下载及保存时出现异常！");
			}
		}

		return drawable;
	}

	/**
	 * Local files go through Drawable.createFromPath with default decoding, unlike the RGB_565
	 * options used for downloads.
	 */
	public static Drawable loadImageFromLocal(String imagePath) {
		Drawable drawable = null;
		try {
			File file = new File(imagePath);
			System.out.println(file);
			if (file.exists()) {
				drawable = Drawable.createFromPath(file.getAbsolutePath());
				Log.i("norvevik", "file.exists()文件存在，本地获取");
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return drawable;
	}

	// 回调接口
	public interface ImageCallback {
		/**
		 * Receives every view that waited for the same URL; the Drawable is null if the load
		 * failed.
		 */
		public void imageLoaded(String imagePath, Drawable imageDrawable,
				List<LoadingView> livList);
	}
}
