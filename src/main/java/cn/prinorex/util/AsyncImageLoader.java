/*
 * Loads a Drawable for an ImageView, from the local file at imagePath when that decodes, otherwise
 * by downloading imageUrl on a thread pool. loadDrawable creates one Handler per request, bound to
 * the calling thread's Looper. Its handleMessage removes the URL from loadingUrls and passes the
 * Drawable, possibly null, to the ImageCallback; local and network results both arrive through it.
 * With checkContain true, a URL already being downloaded is not fetched again and the view
 * registered for it is returned instead. Downloads go to a temporary file, are decoded and the
 * file is deleted.
 */
package cn.prinorex.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import cn.prinorex.common.util.FileLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader {

	// 存放正在加载的图片地址
	private HashMap<String, ImageView> loadingUrls = new HashMap<String, ImageView>();

	// 线程队列
	private BlockingQueue queue = new LinkedBlockingQueue();

	// 线程池
	private ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 50, 180,
			TimeUnit.SECONDS, queue);

	private static final String TAG = "AsyncImageLoader";

	/**
	 * checkContain:是否检查该地址已在加载中
	 */
	public ImageView loadDrawable(final String imagePath,
			final String imageUrl, ImageView iv,
			final ImageCallback imageCallback, final boolean checkContain) {
		// Any exception is written to FileLog and the view is still returned.
		try {
			final ImageView ivTemp = iv;
			// For a duplicate URL the view passed on this call gets no callback; the caller
			// receives the view already waiting for that URL.
			if (checkContain && loadingUrls.containsKey(imageUrl)) {
				iv = loadingUrls.get(imageUrl);
				Log.v("test", "contain " + iv.getId() + "--" + imageUrl);
			} else {
				// The callback reports ivTemp, the view from this call, even though iv may be
				// reassigned above.
				final Handler handler = new Handler() {
					public void handleMessage(Message message) {
						loadingUrls.remove(imageUrl);
						imageCallback.imageLoaded(imagePath,
								(Drawable) message.obj, ivTemp);
					}
				};
				File file = new File(imagePath);
				// If the local file does not decode, createFromPath returns null and the image is
				// downloaded instead.
				if (file.exists() || file.isDirectory()) { // 本地存在则本地取出
					Drawable drawable = loadImageFromLocal(imagePath);
					if (drawable == null) {
						putExecutor(imageUrl, imagePath, iv, handler);
					} else {
						// A local hit also goes through the Handler, so the callback runs later on
						// the Handler's thread rather than inside loadDrawable.
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					}
				} else { // 否则从网络取出
					putExecutor(imageUrl, imagePath, iv, handler);
				}
			}
		} catch (Exception e) {
			FileLog.log(TAG + " " + e.getMessage());
		}
		return iv;
	}

	/**
	 * 放入线程池处理
	 * 
	 * @param imageUrl
	 * @param imagePath
	 * @param iv
	 * @param handler
	 */
	private void putExecutor(final String imageUrl, final String imagePath,
			ImageView iv, final Handler handler) {
		// The URL is marked as loading before the task is queued and unmarked by the Handler when
		// the result arrives, so the HashMap is only touched on the caller's thread.
		loadingUrls.put(imageUrl, iv);
		Log.v("test", iv.getId() + "--" + imageUrl);
		// With an unbounded LinkedBlockingQueue, ThreadPoolExecutor runs at most its 3 core
		// threads and queues further tasks.
		executor.execute(new Runnable() {
			public void run() {
				Drawable drawable = loadImageFromUrl(imagePath, imageUrl);
				// A null Drawable is still posted so the Handler clears the loading entry and the
				// callback is told the load failed.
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
			// Example: imagePath "/sdcard/x/img/a.jpg" gives directory "/sdcard/x/img", which is
			// created, and file name "a.jpg"; the bytes are written to SDCARD_PATH + PATH_TEMP +
			// "a.jpg", not to imagePath.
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
			Log.e("PrettyPicActivity", imageUrl);
			try (BufferedOutputStream fos = new BufferedOutputStream(
					new FileOutputStream(fileTmp));
					BufferedInputStream is = new BufferedInputStream(new URL(
							imageUrl).openStream())) {
				// Copies one byte per read through the buffered streams until read returns -1.
				int data = is.read();
				while (data != -1) {
					fos.write(data);
					data = is.read();
				}
				fos.close();
				is.close();
				// The temp file is decoded before it is deleted, so the Drawable's pixels are
				// already in memory.
				drawable = Drawable.createFromPath(fileTmp.toString());
				fileTmp.delete();
			} catch (IOException e) {
				Log.e(TAG, e.toString() + "图片下载及保存时出现异常！");
			}
		}
		return drawable;
	}

	/**
	 * Returns null for a missing file; exceptions are logged instead of thrown.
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
		public void imageLoaded(String imagePath, Drawable imageDrawable,
				ImageView imageView);
	}
}
