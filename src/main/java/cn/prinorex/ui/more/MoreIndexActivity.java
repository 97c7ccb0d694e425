/*
 * Builds the "more" screen: a portrait, title-less activity whose list is filled in a callback
 * once MoreServiceimpl has loaded through NetDataLoader, with a loading view shown over the list
 * until then. Fixed rows, an optional rating row and rows from Constants.MORE_ITEM_LIST are
 * collected into moreList and handed to MoreListAdapter, which tags each row view with its bean.
 * Taps are routed by the class of that tag to a detail screen, the in-app browser, the messaging
 * app, the weibo binding screen, or callServer. callServer runs ApnsServiceimpl and then shows an
 * update result or the rating dialog. An optional shop button in the top bar opens the shop link.
 */
package cn.prinorex.ui.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prinorex.R;
import cn.prinorex.common.util.ImageUtil;
import cn.prinorex.dataaccess.bean.AboutBodyBean;
import cn.prinorex.dataaccess.bean.CheckUpdateBean;
import cn.prinorex.dataaccess.bean.FeedbackBean;
import cn.prinorex.dataaccess.bean.InviteFriendBean;
import cn.prinorex.dataaccess.bean.MarkAlertBean;
import cn.prinorex.dataaccess.bean.MemberRegBean;
import cn.prinorex.dataaccess.bean.MoreBaseBean;
import cn.prinorex.dataaccess.bean.MoreItemBean;
import cn.prinorex.dataaccess.bean.WeiboBindBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.more.MoreServiceimpl;
import cn.prinorex.service.push.ApnsServiceimpl;
import cn.prinorex.ui.autoupgrade.UpdateManager;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.util.AppUtil;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;
import cn.norvevik.component.LoadingUI;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreIndexActivity extends Activity {

	private ListView moreListView;

	private NetDataLoader netDataLoader;

	/**
	 * Rows in display order, filled only in the load callback and passed by reference to the
	 * adapter.
	 */
	private List<MoreBaseBean> moreList;

	private Toast toast;

	private SharedPreferences settings;

	private RelativeLayout moreListLayout;

	/**
	 * Layout rule that centers the loading view inside moreListLayout.
	 */
	private RelativeLayout.LayoutParams pbLP;

	private LoadingUI loadingUI;

	/**
	 * Progress dialog of the running server check; set in callServer and dismissed in its
	 * callback.
	 */
	private ProgressDialog loadingDialog = null;

	private ImageView cloudShopImageView;

	/**
	 * Id given to the shop button and matched by the switch in onClickListener.
	 */
	private final int CLOUD_SHOP_BTN_ID = 0;
	
	private RelativeLayout topRelativeLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Any exception during setup is only logged, so the screen can stay partly built.
		try {
			setContentView(R.layout.more_index);

			netDataLoader = new NetDataLoader();

			moreListView = (ListView) findViewById(R.id.more_listview);
			moreListView.setOnItemClickListener(moreListViewClickListener);

			// 获取应用程序参数
			settings = getSharedPreferences(Constants.APP_NAME + "settingInfos",
					MODE_PRIVATE);

			this.initShopButton();
			
			// Runs after settings is assigned, because the list callback started here reads
			// markUrl from it.
			this.initListView();

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

	}

	/**
	 * Appends an image button at the right edge of the top bar, giving it CLOUD_SHOP_BTN_ID so
	 * onClickListener can recognize it.
	 */
	private void initShopButton() {
		if (Constants.SHOW_SHOP  == 0) return;

		topRelativeLayout = (RelativeLayout) findViewById(R.id.more_top_bar);
		cloudShopImageView = new ImageView(this);
		cloudShopImageView.setOnClickListener(onClickListener);
		cloudShopImageView.setId(CLOUD_SHOP_BTN_ID);
		cloudShopImageView.setImageResource(R.drawable.cloud_shop_icon);
		cloudShopImageView.setBackgroundResource(R.drawable.save_icon);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topRelativeLayout.addView(cloudShopImageView, lp);
	}

	/**
	 * Shows a centered LoadingUI over the list area, then starts MoreServiceimpl through
	 * netDataLoader; rows and adapter are created only in the callback.
	 */
	private void initListView() {

		moreListLayout = (RelativeLayout) findViewById(R.id.more_list_relativelayout);

		loadingUI = new LoadingUI(MoreIndexActivity.this, getResources()
				.getString(R.string.loading_tip));
		pbLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		moreListLayout.addView(loadingUI, pbLP);

		moreList = new ArrayList<MoreBaseBean>();

		BaseService moreService = new MoreServiceimpl(this);

		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService service) {

				MoreServiceimpl moreServiceimpl  = (MoreServiceimpl)service;

				try {

					// A null bean is replaced by an empty one, so the row is still shown and a tap
					// on it tells that there is no data.
					AboutBodyBean aboutBodyBean = moreServiceimpl.getAboutBodyBean();
					if (aboutBodyBean == null)
						aboutBodyBean = new AboutBodyBean();
					aboutBodyBean.setTitle(getResources().getString(
							R.string.about_us));
					aboutBodyBean.setIcon(getResources().getDrawable(R.drawable.about_us_icon));
					// Builds desc as a preview of content. A 25-character text becomes its first
					// 20 characters plus "...", while 20 characters or fewer are used whole. Null
					// or empty content leaves desc unset.
					if (aboutBodyBean != null
							&& aboutBodyBean.getContent() != null
							&& aboutBodyBean.getContent().length() > 0) {

						if (aboutBodyBean.getContent().length() > 20) {

							aboutBodyBean.setDesc(aboutBodyBean.getContent()
									.substring(0, 20) + "...");
						} else {

							aboutBodyBean.setDesc(aboutBodyBean.getContent());
						}
					}

					// 会员注册数据
					MemberRegBean memberReg = new MemberRegBean();
					memberReg.setIcon(getResources().getDrawable(
							R.drawable.more_icon));
					memberReg.setTitle(getResources().getString(
							R.string.member_reg));
					memberReg.setUrl(Constants.REG_LINK);
					memberReg.setDesc(getResources().getString(
							R.string.member_reg_desc));

					// 建议与投诉
					FeedbackBean feedbackOnline = new FeedbackBean();
					feedbackOnline.setIcon(getResources().getDrawable(
							R.drawable.full_view));
					feedbackOnline.setTitle(getResources().getString(
							R.string.feedback_online));
					feedbackOnline.setUrl(Constants.FEEDBACK);
					feedbackOnline.setDesc(getResources().getString(
							R.string.feedback_online_desc));

					// 邀请朋友
					InviteFriendBean inviteFriend = new InviteFriendBean();
					inviteFriend.setIcon(getResources().getDrawable(
							R.drawable.next_icon));
					inviteFriend.setTitle(getResources().getString(
							R.string.invite_friend));
					inviteFriend.setDesc(getResources().getString(
							R.string.invite_friend_desc));

					// 微博绑定
					WeiboBindBean weiboBind = new WeiboBindBean();
					weiboBind.setIcon(getResources().getDrawable(
							R.drawable.white));
					weiboBind.setTitle(getResources().getString(
							R.string.weibo_bind));
					weiboBind.setDesc(getResources().getString(
							R.string.weibo_bind_desc));

					// This row carries no url; a tap on it runs callServer(0).
					CheckUpdateBean checkUpdate = new CheckUpdateBean();
					checkUpdate.setIcon(getResources().getDrawable(
							R.drawable.auto_upgrade));
					checkUpdate.setTitle(getResources().getString(
							R.string.check_update));
					checkUpdate.setDesc(getResources().getString(
							R.string.check_update_desc));

					// The order of these adds is the order on screen: about, weibo binding, member
					// registration, feedback, invite, the rating row if present, check update,
					// then configured items.
					moreList.add(aboutBodyBean);
					moreList.add(weiboBind);
					moreList.add(memberReg);
					moreList.add(feedbackOnline);
					moreList.add(inviteFriend);
					// The rating row is added only when a non-empty markUrl is stored in settings.
					String markUrl = settings.getString("markUrl", "");
					if (!markUrl.equals("")) {
						MoreBaseBean markAlert = new MarkAlertBean();
						markAlert.setIcon(getResources().getDrawable(
								R.drawable.marker));
						markAlert.setTitle(getResources().getString(
								R.string.mark_alert));
						markAlert.setDesc(getResources().getString(
								R.string.mark_alert_desc));
						moreList.add(markAlert);
					}

					moreList.add(checkUpdate);
					
					//动态添加配置的列表项
					AssetManager am = getAssets();
					// Each configured item gets an icon decoded from its asset image and scaled to
					// match the width of next_icon.
					for(int i = 0; i< Constants.MORE_ITEM_LIST.size(); i++){
						
						MoreItemBean moreItemBean = (MoreItemBean)Constants.MORE_ITEM_LIST.get(i);
						// Each configured item needs its head image under assets/images. If one is
						// missing, the exception ends the whole loop, and the list shows the rows
						// added before it.
						InputStream is = am.open("images/" + moreItemBean.getHead());
						Bitmap bitmap = BitmapFactory.decodeStream(is);
						is.close();
						
						//获取图片缩放比例
						float scale = (float)getResources().getDrawable(R.drawable.next_icon).getIntrinsicWidth() / bitmap.getWidth();
						
						// Example: next_icon 48 pixels wide and a 96-pixel-wide bitmap give scale
						// 0.5, so the icon ends up at half the asset's size.
						Bitmap bitmapDes =  ImageUtil.zoomImage(bitmap, scale);
					
						Drawable drawable = new BitmapDrawable(bitmapDes); 
					
						// The icon is set on the bean object held in Constants.MORE_ITEM_LIST
						// itself, so it stays on that object after this screen.
						moreItemBean.setIcon(drawable);
						moreList.add(moreItemBean);
					}

				} catch (Exception e) {
					Log.e("norvevik", "" + e.getMessage());
				}
				// Placed outside the try, so the adapter is set and the loading view removed even
				// when building rows failed; the list then holds whatever rows were added.
				MoreListAdapter moreListAdapter = new MoreListAdapter(
						MoreIndexActivity.this, moreList);
				moreListView.setAdapter(moreListAdapter);
				moreListLayout.removeView(loadingUI);
			}

		};

		netDataLoader.loadData(moreService, dataCallback);

	}

	/**
	 * MoreListAdapter returns null from getItem, so the row's bean is read from the view tag set
	 * in getView and dispatched by its class.
	 */
	private AdapterView.OnItemClickListener moreListViewClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Content is required to open the detail screen; otherwise a long toast says there is
			// no data.
			if (view.getTag() instanceof AboutBodyBean) {

				AboutBodyBean aboutBodyBean = (AboutBodyBean) view.getTag();

				if (aboutBodyBean != null && aboutBodyBean.getContent() != null
						&& aboutBodyBean.getContent().length() > 0) {

					Intent intent = new Intent(MoreIndexActivity.this,
							AboutUsDetailActivity.class);
					intent.putExtra("AboutBodyBean", aboutBodyBean);
					startActivity(intent);

				} else {

					Toast.makeText(
							MoreIndexActivity.this,
							getResources().getString(
									R.string.aboutus_no_data), Toast.LENGTH_LONG)
							.show();
				}
			} else if (view.getTag() instanceof MemberRegBean) {
				MemberRegBean memberRegBean = (MemberRegBean) view.getTag();
				goToBrowser(memberRegBean.getUrl(), false);
			} else if (view.getTag() instanceof FeedbackBean) {
				FeedbackBean feedbackBean = (FeedbackBean) view.getTag();
				goToBrowser(feedbackBean.getUrl(), false);
			} else if (view.getTag() instanceof InviteFriendBean) {
				// Opens the messaging app with no recipient and the invite text followed by the
				// download link.
				sendSms("",
						Constants.INVITE_FRIEND_SMS_CONTENT + " "
								+ Constants.APP_DOWLOAD_LINK);
			} else if (view.getTag() instanceof WeiboBindBean) {
				Intent intent = new Intent(MoreIndexActivity.this,
						WeiboBindActivity.class);
				intent.putExtra("comeFrom", 0);
				startActivity(intent);
			} else if (view.getTag() instanceof CheckUpdateBean) {
				// Type 0 runs the update check; type 1 shows the rating dialog after the same
				// server call.
				callServer(0);
			} else if (view.getTag() instanceof MarkAlertBean) {
				callServer(1);
			} else if (view.getTag() instanceof MoreItemBean) {
				MoreItemBean moreItemBean = (MoreItemBean) view.getTag();
				// Configured items open with the browser's bottom bar shown, unlike member
				// registration and feedback.
				goToBrowser(moreItemBean.getUrl(), true);
			}

		}
	};
	
	/**
	 * 按钮点击注册事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the shop button is registered with this listener; any other id does nothing.
			switch (v.getId()) {
			case CLOUD_SHOP_BTN_ID:
				Intent intent = new Intent(MoreIndexActivity.this,
						BrowserActivity.class);
				intent.putExtra("url", Constants.SHOP_LINK);
				startActivity(intent);
				break;
			default:
				break;

			}
		}

	};

	/**
	 * isShare is sent to BrowserActivity as its showBottom extra.
	 */
	private void goToBrowser(String url, boolean isShare) {

		// BrowserActivity 是浏览器的Activity
		Intent intent = new Intent(MoreIndexActivity.this, BrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("showBottom", isShare);
		startActivity(intent);

	}

	/**
	 * Uses ACTION_VIEW with the MMS-SMS type plus address and sms_body extras, so the messaging
	 * app opens with the text filled in.
	 */
	private void sendSms(String phoneNum, String smsBody) {

		Intent intent = new Intent(Intent.ACTION_VIEW);

		intent.putExtra("address", phoneNum);
		intent.putExtra("sms_body", smsBody);
		intent.setType("vnd.android-dir/mms-sms");
		startActivity(intent);

	}

	/**
	 * Reports every key as unhandled without calling the superclass handler, so Activity's own key
	 * handling, such as back, does not run here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	// 检查版本更新（type为1时显示评分提示）
	private void callServer(final int type) {
		// A new loader is created for each call; the progress dialog stays up until the callback
		// dismisses it.
		loadingDialog = AppUtil.showDialog(this, "正在检查，请稍后。");
		NetDataLoader netDataLoader = new NetDataLoader();
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {

			@Override
			public void dataLoaded(BaseService service) {

				ApnsServiceimpl apnsServiceimpl = (ApnsServiceimpl) service;
				// needUpdate 1 shows the update notice if the network is up and version info
				// exists. 2 shows the no-internet toast, and any other value shows an
				// already-newest dialog. Type 1 skips all of this.
				int needUpdate = apnsServiceimpl.getNeedUpdate();

				AppUtil.dismissDialog(loadingDialog);
				if (type != 1) {
					switch (needUpdate) {
					case 1:
						// The network is checked again before building UpdateManager; a null
						// version map shows nothing.
						if (AppUtil.checkNetworkInfo(MoreIndexActivity.this)) {
							HashMap<String, String> hashMap = apnsServiceimpl
									.getVersionInfo();
							if (hashMap != null) {
								UpdateManager manager = new UpdateManager(
										MoreIndexActivity.this, hashMap);
								manager.showNoticeDialog();
							}
						} else {
							noInternet();
						}
						break;
					case 2:
						noInternet();
						break;
					default:
						AlertDialog.Builder builder = new AlertDialog.Builder(
								MoreIndexActivity.this);
						builder.setTitle(R.string.no_new_release);
						builder.setMessage(R.string.already_newest_release);
						builder.setNegativeButton(R.string.ok,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								});
						Dialog noticeDialog = builder.create();
						noticeDialog.show();
						break;
					}
				} else {
					// markUrl is read again at callback time; if it is now empty, no dialog
					// appears and the call has only shown and dismissed the progress dialog.
					String markUrl = settings.getString("markUrl", "");
					if (!markUrl.equals("")) {
						showMarkDialog(markUrl);
					}
				}

			}

		};

		BaseService apnsService = new ApnsServiceimpl(MoreIndexActivity.this);

		netDataLoader.loadData(apnsService, dataCallback);

	}

	/**
	 * Short toast placed with a vertical margin of 0.3, given as a fraction of the container
	 * height.
	 */
	private void noInternet() {
		toast = Toast.makeText(MoreIndexActivity.this,
				getResources().getString(R.string.no_internet),
				Toast.LENGTH_SHORT);
		toast.setMargin(0f, 0.3f);
		toast.show();
	}

	// 显示提交评论的dialog
	private void showMarkDialog(final String markUrl) {
		// The dialog text joins the front string, the app name and the end string.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 自定义布局的对话框
		View v = LayoutInflater.from(this).inflate(R.layout.mark_dialog, null);
		TextView markText = (TextView) v.findViewById(R.id.mark_string);
		markText.setText(getResources().getString(R.string.mark_alert_front)
				+ getResources().getString(R.string.app_name)
				+ getResources().getString(R.string.mark_alert_end));
		builder.setView(v);

		// 添加确定按钮并添加监听事件
		builder.setPositiveButton(R.string.mark_ok,
				new DialogInterface.OnClickListener() {

					// Confirming stores hasMark as true before opening markUrl; a URL that no app
					// can open is only logged.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						settings.edit().putBoolean("hasMark", true).commit();
						Uri uri = Uri.parse(markUrl);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Log.e("norvevik", "" + e.getMessage());
						}

					}
				});

		// 添加取消按钮并添加监听事件
		builder.setNegativeButton(R.string.mark_cancel,
				new DialogInterface.OnClickListener() {

					// Declining stores the current time as installStime.
					@Override
					public void onClick(DialogInterface dialog, int which) {
						settings.edit()
								.putLong("installStime",
										System.currentTimeMillis()).commit();
						dialog.dismiss();
					}
				});

		Dialog noticeDialog = builder.create();
		// Touches outside the dialog do not close it.
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();

	}

}
