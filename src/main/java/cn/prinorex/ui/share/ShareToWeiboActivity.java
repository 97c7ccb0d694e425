/*
 * Lets the user edit share text and optionally attach a local picture, then submits both to a
 * Weibo share service. onCreate reads the text, Weibo type and picture path from the launching
 * Intent, fills the editor and shows or hides the picture controls. setListeners then wires the
 * buttons, the picture checkbox and a text watcher that keeps the text at 140 characters. A send
 * click passes the text to publishComment, which validates it, overlays a loading view, builds a
 * ReqBodyShareBean and hands the service to NetDataLoader; the callback removes the overlay and
 * reacts to result codes 1 to 3. isSending is the flag shared between the click handler and the
 * callback that decides whether a send click is acted on.
 */
package cn.prinorex.ui.share;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prinorex.BaseActivity;
import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.ShareBaseBean;
import cn.prinorex.protocol.request.ReqBodyShareBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.share.ShareToWeiboServiceimpl;
import cn.prinorex.util.AppUtil;
import cn.prinorex.util.NetDataLoader;
import cn.norvevik.component.TransparentLoadingUI;

import java.io.File;
import java.util.List;

public class ShareToWeiboActivity extends BaseActivity {
	/**
	 * Text read from the editor at the moment a send button is clicked.
	 */
	private String content;
	private EditText edit;
	private List<ShareBaseBean> shareList;
	private ImageView backImageView, publishImageView, sharePicImage,
			shareSend, smallImage;
	private TextView textUrl, sendPic;
	private String defaultContent;
	private ReqBodyShareBean reqBodyShareBean;
	private String textlink;
	/**
	 * Intent extra "type"; on an expired-login result "tencent" selects account type 2 and any
	 * other value, null included, selects 1.
	 */
	private String weiboType;
	private TransparentLoadingUI loadingUI;
	private RelativeLayout.LayoutParams pbLP;
	private RelativeLayout weiboShareCenterLayout;
	/**
	 * 1 or 0, copied into the request as setSharePic.
	 */
	private int sharePic;
	private CheckBox sharePicCheck;
	private String picUrl;
	/**
	 * 0 lets a send click through; set to 1 once the request is handed to the loader and back to 0
	 * on every non-success result.
	 */
	private int isSending = 0;
	/**
	 * onTextChanged stores the editor text here so afterTextChanged can measure it; the int fields
	 * below hold that method's working values between calls.
	 */
	private CharSequence currentText;
	private int selectionStart, selectionEnd, overflow, newSelection;
	private final int maxLength = 140;
	private Drawable drawable = null;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any exception during setup is only logged, and the steps after it, including
		// setListeners, do not run.
		try {
			// The no-title feature must be requested before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.share_to_weibo);

			Intent intent = getIntent();
			defaultContent = intent.getStringExtra("content");
			weiboType = intent.getStringExtra("type");
			picUrl = intent.getStringExtra("picUrl");
			/** 获取控件 **/
			weiboShareCenterLayout = (RelativeLayout) findViewById(R.id.share_to_weibo_layout);
			backImageView = (ImageView) findViewById(R.id.share_weibo_top_return_Button);
			edit = (EditText) findViewById(R.id.comment_edit);
			edit.setText(defaultContent);
			publishImageView = (ImageView) findViewById(R.id.comment_send);
			shareSend = (ImageView) findViewById(R.id.share_send);
			sharePicCheck = (CheckBox) findViewById(R.id.share_pic_check);
			smallImage = (ImageView) findViewById(R.id.small_image);
			// The checkbox listener is not attached yet, so unchecking it here changes the box
			// without showing a toast or running the listener.
			if (picUrl != null) {
				File file = new File(picUrl);
				if (file.exists()) {
					drawable = Drawable.createFromPath(file.getAbsolutePath());
					smallImage.setImageDrawable(drawable);
				} else {
					smallImage.setVisibility(View.GONE);
					sharePicCheck.setChecked(false);
				}
			} else {
				// With no picture path every picture control is hidden, so the user cannot turn
				// picture sharing on and sharePic stays 0.
				sharePicImage = (ImageView) findViewById(R.id.share_pic);
				sendPic = (TextView) findViewById(R.id.weiboUpdater_rtAndComment_tv);
				sharePicImage.setVisibility(View.GONE);
				sendPic.setVisibility(View.GONE);
				smallImage.setVisibility(View.GONE);
				sharePicCheck.setVisibility(View.GONE);
			}
			// Picture sharing starts on only when the picture is shown; the checkbox listener
			// changes it when the box is toggled.
			sharePic = drawable != null ? 1 : 0;

			setListeners();

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/** 事件监听 **/
	private void setListeners() {
		/** 监听事件 */
		backImageView.setOnClickListener(onClickListener);
		publishImageView.setOnClickListener(onClickListener);
		shareSend.setOnClickListener(onClickListener);
		sharePicCheck.setOnCheckedChangeListener(onCheckedChangeListener);

		edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				currentText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The selection is read before any deletion, because deleting text moves it.
				selectionStart = edit.getSelectionStart();
				selectionEnd = edit.getSelectionEnd();
				// Trims the text back to 140 characters around the caret. Example: with 145
				// characters and the caret at 50, overflow is 5, so characters 45..50 are removed and
				// the caret stays at 50. With the caret past 140, everything from 140 to the caret
				// is removed.
				if (currentText.length() > maxLength) {
					Toast.makeText(ShareToWeiboActivity.this,
							getResources().getString(R.string.data_count_out),
							Toast.LENGTH_SHORT).show();
					overflow = currentText.length() - maxLength;
					if (selectionStart > maxLength) {
						s.delete(maxLength, selectionStart);
						newSelection = maxLength;
					} else if (selectionStart >= overflow) {
						s.delete(selectionStart - overflow, selectionStart);
						newSelection = selectionStart;
					} else if (selectionStart < overflow) {
						s.delete(0, overflow);
						newSelection = 0;
					}
					// setText fires this watcher again, but the text is now 140 characters so the
					// second pass trims nothing; setText also resets the caret, hence the
					// setSelection after it.
					edit.setText(s);
					edit.setSelection(newSelection);
				}
			}
		});
	}

	private CheckBox.OnCheckedChangeListener onCheckedChangeListener = new CheckBox.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Checking the box sticks only if the picture file exists; otherwise setChecked(false)
			// re-enters this listener with false, which hides the thumbnail and leaves sharePic at
			// 0.
			sharePic = isChecked ? 1 : 0;
			if (sharePic == 1) {
				if (picUrl != null) {
					File file = new File(picUrl);
					if (file.exists()) {
						smallImage.setVisibility(View.VISIBLE);
						drawable = Drawable.createFromPath(file
								.getAbsolutePath());
						smallImage.setImageDrawable(drawable);
					} else {
						sharePicCheck.setChecked(false);
						Toast.makeText(
								ShareToWeiboActivity.this,
								getResources().getString(R.string.pic_not_loaded),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					sharePicCheck.setChecked(false);
					Toast.makeText(
							ShareToWeiboActivity.this,
							getResources().getString(
									R.string.pic_not_loaded),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				smallImage.setVisibility(View.GONE);
			}
		}
	};

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The back button hides the keyboard and closes the screen; both send buttons take the
			// same path.
			switch (view.getId()) {
			// return
			case R.id.share_weibo_top_return_Button:
				AppUtil.hideSoftInput(ShareToWeiboActivity.this, edit);
				finish();
				break;
			case R.id.comment_send:
			case R.id.share_send:
				// A click while isSending is 1 is ignored, so one edit is not submitted twice
				// while a request is pending.
				if (isSending == 0) {
					content = edit.getText().toString();
					publishComment(content);
				}
				break;
			}
		}
	};

	/**
	 * 提交发送请求
	 * 
	 * @param content
	 */
	private void publishComment(String content) {
		int num = content.length();
		// Empty text shows no_data; text over 140 characters shows data_count_out, and in both
		// cases nothing is sent.
		if (content == null || "".equals(content)) {
			Toast.makeText(ShareToWeiboActivity.this,
					getResources().getString(R.string.no_data), 1000).show();
		} else if (num > maxLength) {
			Toast.makeText(ShareToWeiboActivity.this,
					getResources().getString(R.string.data_count_out), 1000)
					.show();

		} else {
			// The overlay fills the share layout and stays until the callback removes it.
			loadingUI = new TransparentLoadingUI(this, "");
			pbLP = new RelativeLayout.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.FILL_PARENT);
			pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
			weiboShareCenterLayout.addView(loadingUI, pbLP);

			NetDataLoader netDataLoader = new NetDataLoader();
			final ShareToWeiboServiceimpl uiService = new ShareToWeiboServiceimpl(
					this);
			reqBodyShareBean = new ReqBodyShareBean();

			reqBodyShareBean.setSharePic(sharePic);
			reqBodyShareBean.setWeiboType(weiboType);
			reqBodyShareBean.setPicUrl(picUrl);
			reqBodyShareBean.setContent(content);

			uiService.setReqBodyShareBean(reqBodyShareBean);

			// Result 1 shows success and closes the screen; 2 means the login expired and removes
			// the stored user; 3 means a repeated post; anything else is a plain failure. Codes 2,
			// 3 and others keep the screen open and allow another send.
			final NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
				@Override
				public void dataLoaded(BaseService baseService) {
					final ShareToWeiboServiceimpl shareToWeiboServiceimpl = (ShareToWeiboServiceimpl) baseService;
					weiboShareCenterLayout.removeView(loadingUI);
					int result = shareToWeiboServiceimpl.getResult();
					if (result == 1) {
						isSending = 1;
						Toast.makeText(
								ShareToWeiboActivity.this,
								getResources().getString(R.string.submit_succ),
								Toast.LENGTH_SHORT).show();
						weiboShareCenterLayout.removeView(loadingUI);
						finish();
					} else if (result == 2) {
						isSending = 0;
						int wType = 1;
						if ("tencent".equals(weiboType)) {
							wType = 2;
						}
						shareToWeiboServiceimpl.removeUser(wType);
						Toast.makeText(
								ShareToWeiboActivity.this,
								getResources().getString(
										R.string.submit_fail_expired),
								Toast.LENGTH_LONG).show();
					} else if (result == 3) {
						isSending = 0;
						Toast.makeText(
								ShareToWeiboActivity.this,
								getResources().getString(
										R.string.submit_fail_repeat),
								Toast.LENGTH_LONG).show();
					} else {
						isSending = 0;
						Toast.makeText(
								ShareToWeiboActivity.this,
								getResources().getString(R.string.submit_fail),
								Toast.LENGTH_LONG).show();
					}
				}
			};

			// isSending becomes 1 only after loadData returns; if it throws, the exception is
			// ignored and isSending stays 0.
			try {
				netDataLoader.loadData(uiService, dataCallback);
				isSending = 1;
				AppUtil.hideSoftInput(ShareToWeiboActivity.this, edit);
			} catch (Exception e) {

			}

		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// 注册广播接收器
		IntentFilter filter = new IntentFilter();
		// The action string is this class's full name, so only broadcasts sent with that exact
		// action reach the receiver; it is registered on every onStart.
		filter.addAction(ShareToWeiboActivity.class.getName());
		registerReceiver(dataReceiver, filter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
