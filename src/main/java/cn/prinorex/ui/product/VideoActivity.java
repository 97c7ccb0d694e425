package cn.prinorex.ui.product;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import cn.prinorex.R;
import cn.prinorex.util.Constants;
import cn.norvevik.component.LoadingUI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 视频播放界面
 */
public class VideoActivity extends Activity {
	private VideoView videoView;

	private RelativeLayout videoLayout;

	private LoadingUI videoLoadingUI;

	/** 视频无法准备时: 提示并关闭界面, 不留一个空白的加载界面 */
	private final Runnable fail = new Runnable() {
		public void run() {
			Toast.makeText(VideoActivity.this, R.string.video_load_fail, Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			setContentView(R.layout.product_video);

			videoLayout = (RelativeLayout) findViewById(R.id.video_layout);
			videoLoadingUI = new LoadingUI(this, getResources().getString(
					R.string.loading_tip));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			videoLayout.addView(videoLoadingUI, lp);

			// 得到要播放的视频地址
			Intent intent = getIntent();
			final String uri = intent.getStringExtra("video");
			final String assets = intent.getStringExtra("assets");

			videoView = (VideoView)findViewById(R.id.videoView);
			MediaController mediaController = new MediaController(this);
			videoView.setMediaController(mediaController);

			final Runnable play = new Runnable() {
				public void run() {
					videoView.setVideoURI(Uri.parse(uri));
					// The loading indicator is removed right before start() is called, not when
					// playback begins.
					videoLayout.removeView(videoLoadingUI);
					videoView.start();
				}
			};
			// When the videos are not local, the asset is copied out first, on a thread of its own,
			// to the path that is then played, or the screen fails when there is no whole copy. That
			// means "video" holds a file path and "assets" an asset name.
			if(Constants.VIDEO_LIST.getIsLocal() == 0){
				final Handler handler = new Handler();
				new Thread(new Runnable() {
					public void run() {
						handler.post(handleVideoFile(assets, uri) ? play : fail);
					}
				}).start();
			} else {
				play.run();
			}
		} catch (Exception e) {
			Log.e("norvevik", "" + e.getMessage());
			fail.run();
		}
	}

	/**
	 * 将assets中的视频复制到文件路径（文件已存在时跳过）
	 * @param assetsPath 视频在assets中的路径
	 * @param filePath 目标文件的绝对路径
	 * @return 文件路径上是否有完整的视频
	 */
	private boolean handleVideoFile(String assetsPath, String filePath) {
		File tmpFile = null;
		try {
			File outFile = new File(filePath);

			if (!outFile.exists()) {
				// filePath must contain '/', or lastIndexOf returns -1 and substring throws; that,
				// like a missing "video" extra, is caught below as a failed copy.
				String directoryPath = filePath.substring(0, filePath
						.lastIndexOf("/"));
				File directory = new File(directoryPath);
				if (!directory.exists()) {
					directory.mkdirs();
				}

				// The copy is written under a temporary name and renamed when whole, so a copy that
				// fails partway is not taken for a finished one.
				tmpFile = new File(filePath + ".tmp");
				try (InputStream in = getAssets().open(assetsPath);
						OutputStream out = new FileOutputStream(tmpFile)) {
					byte[] buf = new byte[1024];
					int len;

					// read returns -1 at end of stream; a 0-byte read would also stop the loop.
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
				}
				return tmpFile.renameTo(outFile);
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
		if (tmpFile != null) {
			tmpFile.delete(); // 不完整的副本
		}
		return false;
	}
}
