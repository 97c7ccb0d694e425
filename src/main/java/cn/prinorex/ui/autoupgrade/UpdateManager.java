/*
 * Runs an in-app upgrade in three user-driven stages: showNoticeDialog asks, showDownloadDialog
 * starts DownloadApkThread, and showInstallDialog hands the finished APK to the system installer.
 * The thread streams the file named by mVersionInfo's url key into mSavePath under mApkName and
 * reports through mHandler. mHandler updates the dialog's bar and, once the user hides the dialog,
 * a notification. The thread and the UI share progress and cancelUpdate: the cancel button sets
 * the flag, and the read loop stops at its next check.
 */
package cn.prinorex.ui.autoupgrade;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.util.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * 软件自动更新<br>
 * 提示新版本 → 下载(进度框,可隐藏到通知栏,可取消) → 提示安装
 */
public class UpdateManager {
	/**
	 * Message codes the download thread sends to mHandler: DOWNLOAD for each new whole percent,
	 * and DOWNLOAD_FINISH once the file is complete and was not cancelled.
	 */
	private static final int DOWNLOAD = 1;// 下载中
	private static final int DOWNLOAD_FINISH = 2;// 下载结束
	private static final int NOTIFICATION_ID = 2;

	private Context mContext;
	/** 服务器返回的版本信息: ver, url */
	private HashMap<String, String> mVersionInfo;
	/** 安装包保存路径 */
	private String mSavePath;
	private String mApkName;
	/**
	 * Last whole percent from 0 to 100. The download thread writes it, and the handler and
	 * showNotification read it.
	 */
	private int progress;
	/** 是否取消下载 */
	private boolean cancelUpdate = false;

	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/** 隐藏进度框后在通知栏显示进度 */
	private Notification mNotification;
	private NotificationManager mNotificationManager;

	/**
	 * new Handler() binds to the looper of the thread that builds this object. UpdateManager must
	 * therefore be constructed on the main thread, because handleMessage touches the dialog and
	 * the progress bar.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DOWNLOAD:
				mProgress.setProgress(progress);
				if (mNotification != null) {
					// The bar's maximum of 100 matches progress being a percentage; for example,
					// progress 40 fills two fifths.
					mNotification.contentView.setProgressBar(R.id.download_progress, 100, progress, false);
					mNotification.contentView.setTextViewText(R.id.rate, progress + "%");
					mNotificationManager.notify(NOTIFICATION_ID, mNotification);
				}
				break;
			case DOWNLOAD_FINISH:
				if (mNotification != null) {
					// The notification exists only if the user pressed hide, and removing it here
					// clears the ongoing entry before the install prompt.
					mNotificationManager.cancel(NOTIFICATION_ID);
				}
				mDownloadDialog.dismiss();
				showInstallDialog();
				break;
			}
		}
	};

	public UpdateManager(Context context, HashMap<String, String> versionInfo) {
		this.mContext = context;
		this.mVersionInfo = versionInfo;
		this.mSavePath = Constants.SDCARD_PATH + Constants.PATH_APP;
		// versionInfo must not be null. With ver "3" the file is named APP_NAME + "_3.apk", so
		// each version downloads to its own file; a missing ver key gives "_null.apk".
		this.mApkName = Constants.APP_NAME + "_" + versionInfo.get("ver") + ".apk";
	}

	/**
	 * 显示软件更新提示框
	 */
	public void showNoticeDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.notice_dialog, null);
		((TextView) v.findViewById(R.id.notice_string)).setText(R.string.soft_update_info);
		CheckBox neverNotice = (CheckBox) v.findViewById(R.id.never_notice_checkBox);
		// AppMainActivity skips the notice while noalert is "1".
		neverNotice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit() writes synchronously, so the choice is stored as soon as the box is
				// checked or unchecked.
				mContext.getSharedPreferences(Constants.APP_NAME + "settingInfos", Context.MODE_PRIVATE).edit()
						.putString("noalert", isChecked ? "1" : "0").commit();
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setView(v);
		builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showDownloadDialog();
			}
		});
		builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 显示下载进度框,并开始下载
	 */
	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setView(v);
		builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				cancelUpdate = true;
			}
		});
		builder.setPositiveButton(R.string.progress_hide, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showNotification();
			}
		});
		mDownloadDialog = builder.create();
		// With back disabled, the dialog can close only through its two buttons, so every exit
		// either sets cancelUpdate or moves progress to the notification.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		// Started after mProgress is assigned above, so the first DOWNLOAD message finds the bar
		// in place.
		new DownloadApkThread().start();
	}

	/**
	 * 隐藏进度框后,在通知栏显示下载进度
	 */
	private void showNotification() {
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.download_notification_layout);
		views.setTextViewText(R.id.fileName, mApkName);
		views.setTextViewText(R.id.rate, progress + "%");
		views.setProgressBar(R.id.download_progress, 100, progress, false);
		// The layout's bar and rate text start at the current progress, so hiding mid-download
		// shows no jump back to zero.
		mNotification = new Notification();
		// cn.prinorex.R's is_hot is the app icon, as in PushService.
		mNotification.icon = R.drawable.is_hot;
		mNotification.tickerText = mContext.getResources().getString(R.string.soft_updating);
		// FLAG_ONGOING_EVENT keeps the user from clearing the entry, so it stays until
		// DOWNLOAD_FINISH cancels it.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		mNotification.contentView = views;
		mNotification.contentIntent = PendingIntent.getActivity(mContext, 0, new Intent(), 0);
		mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}

	/**
	 * 下载安装包
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(mVersionInfo.get("url")).openConnection();
				conn.connect();
				// Returns -1 when the server sends no length, and the progress formula below then
				// keeps reporting 0.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File dir = new File(mSavePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(new File(mSavePath, mApkName));
				int count = 0;
				byte[] buf = new byte[1024];
				// cancelUpdate is tested before each read in the loop below, so a cancel takes
				// effect within one 1024-byte chunk; read returning -1 at end of stream also ends
				// the loop.
				int numread;
				// 点击取消后停止下载
				while (!cancelUpdate && (numread = is.read(buf)) > 0) {
					fos.write(buf, 0, numread);
					count += numread;
					// The float cast avoids integer division: count 1,024,000 of length 2,048,000
					// gives 0.5 * 100 = 50, where int division would give 0 until the end.
					int newProgress = length > 0 ? (int) (((float) count / length) * 100) : 0;
					// Only a change of whole percent is posted, and progress starts at 0, so at
					// most 100 DOWNLOAD messages are sent however large the file is.
					if (newProgress != progress) {
						progress = newProgress;
						mHandler.sendEmptyMessage(DOWNLOAD);
					}
				}
				fos.close();
				is.close();
				conn.disconnect();
				// A cancelled download leaves a partial file, which is deleted here instead of
				// being offered for install.
				if (!cancelUpdate) {
					mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
				} else {
					new File(mSavePath, mApkName).delete();
				}
			} catch (Exception e) {
				// On any failure the error is only logged and DOWNLOAD_FINISH is never sent, so no
				// install prompt appears.
				Log.e("norvevik", String.valueOf(e.getMessage()));
			}
		}
	}

	/**
	 * 下载完成,提示安装
	 */
	private void showInstallDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.install_alert, null);
		((TextView) v.findViewById(R.id.notice_string)).setText(R.string.installAlert);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.soft_update_title);
		builder.setView(v);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				installApk();
			}
		});
		builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 安装下载的APK
	 */
	private void installApk() {
		File apkfile = new File(mSavePath, mApkName);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
		// Needed because mContext may not be an Activity, and starting an activity from any other
		// context requires a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
