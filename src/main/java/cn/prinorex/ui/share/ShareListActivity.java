/*
 * Lists five ways to share the "title" and "content" extras and handles a tap by row position:
 * SMS, email, Sina Weibo, Tencent Weibo and a QR code screen. initListView builds the rows in that
 * order, so its add order and the switch in onItemClick must stay in step. For the two Weibo rows,
 * checkAccount first asks whether a stored user exists for that type. If one does,
 * gotoShareToWeibo opens the compose screen with the assembled text; otherwise WeiboOauthActivity
 * is started for a result to bind an account. onStart registers the inherited dataReceiver with
 * this class's name as the action.
 */
package cn.prinorex.ui.share;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.prinorex.BaseActivity;
import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.ShareBaseBean;
import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.dataaccess.daoimpl.UserDaoimpl;
import cn.prinorex.ui.more.WeiboOauthActivity;
import cn.prinorex.util.Constants;
import cn.prinorex.util.OperateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享方式列表
 * 
 */
public class ShareListActivity extends BaseActivity {
	private ImageView backImageView;
	/**
	 * initListView fills this before the adapter is created; each index equals the position
	 * handled in onItemClick.
	 */
	private List<ShareBaseBean> shareList;
	private ListView shareListView;
	private String title;
	private String content;
	/**
	 * gotoShareToWeibo reads this and passes it on as the "type" extra, so it must be set before
	 * that call.
	 */
	private String weiboType; // 腾讯或者新浪微博
	/**
	 * 图片地址
	 */
	private String picPath = null;

	private AdapterView.OnItemClickListener shareListViewClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ShareBaseBean bean = (ShareBaseBean) view.getTag();

			// Positions match the add order at the end of initListView: 0 SMS, 1 email, 2 Sina, 3
			// Tencent, 4 QR code.
			switch (position) {
			case 0: // 发送到手机联系人
				// The empty first argument leaves the recipient to the user; the body is the fixed
				// share prefix, a space, then content.
				OperateUtil.sendSms("", Constants.SHARE_CONTENT + " "
						+ content, ShareListActivity.this);
				break;
			case 1: // 发送到邮箱联系人
				OperateUtil.sendEmail("", Constants.SHARE_CONTENT + " "
						+ content, ShareListActivity.this);
				break;
			case 2: { // 新浪微博
				// Type 1 is the key checkAccount looks up for Sina; the Tencent branch uses 2.
				boolean isBind = checkAccount(1);
				// Set before either branch so that gotoShareToWeibo, or a later return from
				// binding, sees the right type.
				weiboType = "sina";
				if (isBind) {
					// 已经绑定微博
					gotoShareToWeibo();
				} else {
					// 去绑定微博
					Intent intent = new Intent(ShareListActivity.this,
							WeiboOauthActivity.class);
					intent.putExtra("type", "sina");
					intent.putExtra("title", getResources().getString(
							R.string.sina_weibo));
					// Both Weibo branches start the binding screen with request code 111.
					startActivityForResult(intent, 111);
				}
				break;
			}
			case 3: { // 腾讯微博
				boolean isBind = checkAccount(2);
				weiboType = "tencent";
				if (isBind) {
					gotoShareToWeibo();
				} else {
					Intent intent = new Intent(ShareListActivity.this,
							WeiboOauthActivity.class);
					intent.putExtra("title", getResources().getString(
							R.string.tencent_weibo));
					intent.putExtra("type", "tencent");
					startActivityForResult(intent, 111);
				}
				break;
			} // 腾讯微博结束
			case 4: // 二维码分享
				// The QR screen is opened through OperateUtil with the raw title and content,
				// without the share prefix.
				OperateUtil.goToCQRcodeShare(title, content,
						ShareListActivity.this);
				break;
			default:
				break;
			}

		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any failure during setup is logged under "appshare" and leaves the screen partly built
		// rather than ending the activity.
		try {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			this
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			this.setContentView(R.layout.share_list);
			Intent intent = getIntent();
			title = intent.getStringExtra("title");
			content = intent.getStringExtra("content");
			picPath = intent.getStringExtra("picPath");

			backImageView = (ImageView) findViewById(R.id.share_top_back_Button);
			backImageView.setOnClickListener(onClickListener);
			shareListView = (ListView) findViewById(R.id.share_listview);
			shareListView.setOnItemClickListener(shareListViewClickListener);
			// Must run before the adapter is built, because the adapter keeps this list.
			initListView();
			ShareListAdapter shareListAdapter = new ShareListAdapter(this,
					shareList);
			shareListView.setAdapter(shareListAdapter);
		} catch (Exception e) {
			Log.e("appshare", e.getMessage());
		}
	}

	/**
	 * Returns true only when UserDaoimpl holds a non-null user record for the given type; no field
	 * of the record is checked.
	 */
	private boolean checkAccount(int weiboType) {
		boolean res = false;
		UserDaoimpl userDao = new UserDaoimpl(getApplicationContext());
		UserBean bean = userDao.getUserInfo(weiboType);
		if (bean != null) {
			res = true;
		}
		return res;
	}

	/**
	 * 初始化listView的数据
	 */
	private void initListView() {
		shareList = new ArrayList<ShareBaseBean>();
		ShareBaseBean smsBean = new ShareBaseBean();

		smsBean.setIcon(getResources().getDrawable(R.drawable.share_to_sina));
		smsBean.setTitle(getResources()
				.getString(R.string.share_to_mobile_contacter));
		smsBean.setDesc(getResources().getString(
				R.string.share_to_mobile_contacter_desc));

		ShareBaseBean emailBean = new ShareBaseBean();
		emailBean.setIcon(getResources().getDrawable(
				R.drawable.share_to_mobile_friend_icon));
		emailBean.setTitle(getResources()
				.getString(R.string.share_to_email_contacter));
		emailBean.setDesc(getResources().getString(
				R.string.share_to_email_contacter_desc));
		emailBean.setUrl("");

		ShareBaseBean sinaBean = new ShareBaseBean();
		sinaBean.setIcon(getResources().getDrawable(R.drawable.share_to_tencent));
		sinaBean.setTitle(getResources().getString(R.string.share_to_sina));
		sinaBean.setDesc(getResources().getString(R.string.share_to_sina));
		sinaBean.setUrl(Constants.SINA_WEIBO_URL);

		ShareBaseBean tencentBean = new ShareBaseBean();
		tencentBean.setIcon(getResources().getDrawable(R.drawable.sina_icon));
		tencentBean.setTitle(getResources().getString(R.string.share_to_tencent));
		tencentBean.setDesc(getResources().getString(R.string.share_to_tencent));
		tencentBean.setUrl(Constants.TENCENT_WEIBO_URL);

		ShareBaseBean qrCodeBean = new ShareBaseBean();
		qrCodeBean.setIcon(getResources().getDrawable(R.drawable.cqr_share));
		qrCodeBean.setTitle(getResources().getString(R.string.cqr_share));
		qrCodeBean.setDesc(getResources().getString(R.string.cqr_share_desc));
		qrCodeBean.setUrl("");

		shareList.add(smsBean);
		shareList.add(emailBean);
		shareList.add(sinaBean);
		shareList.add(tencentBean);
		shareList.add(qrCodeBean);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_top_back_Button:
				finish();
				break;
			}
		}
	};

	private void gotoShareToWeibo() {
		Intent intent = new Intent(ShareListActivity.this,
				ShareToWeiboActivity.class);
		// A title counts only when it is non-null, non-empty and not the literal text "null". For
		// example, title "News" and content "abc" give prefix + " [News] abc", while a missing
		// title gives prefix + "abc" with no space.
		if (title != null && !title.equals("") && !title.equals("null")) {
			intent.putExtra("content", Constants.SHARE_CONTENT + " [" + title
					+ "] " + content);
		} else {
			intent.putExtra("content", Constants.SHARE_CONTENT + content);
		}

		intent.putExtra("type", weiboType);
		intent.putExtra("picUrl", picPath);
		Log.d("gotoShareToWeibo", "weiboType:" + weiboType);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ShareListActivity.class.getName());
		this.registerReceiver(dataReceiver, filter);
	}
}
