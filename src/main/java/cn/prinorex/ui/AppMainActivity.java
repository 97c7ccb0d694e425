/*
 * Runs the app's main screen: a bottom RadioGroup of tab buttons drives a TabHost whose tabs each
 * host a child activity, and both are built from Constants.TAB_PART_LIST. On create it either
 * starts a Baidu location request, which fills Constants.LOCATION, PROVINCE_NOW and CITY_NOW and
 * then calls the server, or calls the server directly when a location is already known. The server
 * reply decides between an upgrade dialog and a rating prompt, using the SharedPreferences keys
 * noalert, markUrl, hasMark and installStime. Between onStart and onStop a DataReceiver handles
 * pushed intents by finishing or by showing a message dialog.
 */
package cn.prinorex.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import cn.prinorex.PushService;
import cn.prinorex.R;
import cn.prinorex.common.util.FileLog;
import cn.prinorex.dataaccess.bean.PartInfoBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.push.ApnsServiceimpl;
import cn.prinorex.ui.autoupgrade.UpdateManager;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.ui.community.CommunityIndexActivity;
import cn.prinorex.ui.hot.HotIndexActivity;
import cn.prinorex.ui.more.MoreIndexActivity;
import cn.prinorex.ui.product.ProductIndexActivity;
import cn.prinorex.ui.service.ServiceIndexActivity;
import cn.prinorex.util.AppUtil;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;
import cn.prinorex.util.NetDataLoader.DataCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.HashMap;

/**
 * The TabHost comes from TabActivity, and this class also listens to its own RadioGroup so a
 * button click switches the hosted tab.
 */
public class AppMainActivity extends TabActivity implements
		OnCheckedChangeListener {
	private RadioGroup appMainTab;
	private TabHost appTabHost;
	DataReceiver dataReceiver;
	private AlertDialog alertDialog;
	private SharedPreferences settings;
	private LocationClient mLocationClient;
	private LocationClientOption option;
	
	/**
	 * Counts location callbacks so the client can be stopped after max attempts that return no
	 * address.
	 */
	private int count;
	private final String PRODUCT = "tab_product";
	private final String SERVICE = "tab_service";

	private final String COMMUNITY = "tab_community";
	private final String HOT = "tab_hot";
	private final String MORE = "tab_more";
	
	private Intent appProductIntent;
	private Intent appServiceIntent;
	private Intent appCmmunityIntent;
	private Intent appHotIntent;
	private Intent appMoreIntent;
	
	/**
	 * These ids serve both as RadioButton ids and as child positions: onCheckedChanged calls
	 * getChildAt(checkedId) and indexes resArray by child position, so the buttons must be added
	 * in this order, one per id.
	 */
	private final int tab_prodcut_id = 0;
	private final int tab_service_id = 1;
	private final int tab_community_id = 2;
	private final int tab_hot_id = 3;
	private final int tab_more_id = 4;
	/**
	 * Upper bound on location callbacks; with a 3000 ms scan span, five callbacks cover roughly 15
	 * seconds before giving up.
	 */
	private final int max = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView below, because the window rejects
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {

			// When a location is needed, callServer is not called here; the location listener
			// calls it after an address arrives, so if no address comes within max callbacks the
			// server is not contacted.
			if (!Constants.GETED_LOCATION) {
				getLocationInfo();
			} else {
				this.callServer();
			}

			this.setContentView(R.layout.app_main);

			this.appMainTab = (RadioGroup) findViewById(R.id.app_main_tab_rg);
			this.appMainTab.setBackgroundResource(R.drawable.bottom_bar);
			this.initTab();
			// The listener is attached only after the buttons exist, and check() runs after
			// setupIntent so that onCheckedChanged can switch to a tab tag that is already
			// registered.
			this.appMainTab.setOnCheckedChangeListener(this);

			this.setupIntent();
			this.appMainTab.check(tab_prodcut_id);// 默认选中产品页面
		} catch (Exception ex) {
			FileLog.log("AppMainActivity " + ex.getMessage());
		}
	}

	/**
	 * 添加Table
	 */
	private void initTab() {

		// One button is added per list entry whose name is product, service, community, hotspot or
		// more; null or unrecognised names add nothing, and the list order sets the button order.
		for (int i = 0; i < Constants.TAB_PART_LIST.size(); i++) {
			PartInfoBean partInfoBean = Constants.TAB_PART_LIST.get(i);

			if (partInfoBean.getName() != null
					&& partInfoBean.getName().equals("product")) {
				RadioButton productBtn = new RadioButton(this);
				setTabBtn(productBtn);
				productBtn.setId(tab_prodcut_id);
				productBtn.setText(partInfoBean.getLable());
				productBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.product_icon_selected, 0, 0);
				this.appMainTab.addView(productBtn);
			} else if (partInfoBean.getName() != null
					&& partInfoBean.getName().equals("service")) {
				RadioButton serviceBtn = new RadioButton(this);
				setTabBtn(serviceBtn);
				serviceBtn.setId(tab_service_id);
				serviceBtn.setText(partInfoBean.getLable());
				serviceBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.service_icon_selected, 0, 0);
				this.appMainTab.addView(serviceBtn);
			}else if (partInfoBean.getName() != null
					&& partInfoBean.getName().equals("community")) {
				RadioButton communityBtn = new RadioButton(this);
				setTabBtn(communityBtn);
				communityBtn.setId(tab_community_id);
				communityBtn.setText(partInfoBean.getLable());
				communityBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.community_icon, 0, 0);
				this.appMainTab.addView(communityBtn);
			} else if (partInfoBean.getName() != null
					&& partInfoBean.getName().equals("hotspot")) {
				RadioButton hotBtn = new RadioButton(this);
				setTabBtn(hotBtn);
				hotBtn.setId(tab_hot_id);
				hotBtn.setText(partInfoBean.getLable());
				hotBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.hot_icon_selected, 0, 0);
				this.appMainTab.addView(hotBtn);
			} else if (partInfoBean.getName() != null
					&& partInfoBean.getName().equals("more")) {
				RadioButton moreBtn = new RadioButton(this);
				setTabBtn(moreBtn);
				moreBtn.setId(tab_more_id);
				moreBtn.setText(partInfoBean.getLable());
				moreBtn.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.more_icon_selected, 0, 0);
				this.appMainTab.addView(moreBtn);
			}
		}
	}

	/**
	 * 设置Intent
	 */
	private void setupIntent() {

		// Tabs are added in TAB_PART_LIST order with the tag constants that onCheckedChanged later
		// passes to setCurrentTabByTag.
		this.appTabHost = this.getTabHost();

		try {

				for (int i = 0; i < Constants.TAB_PART_LIST.size(); i++) {
					PartInfoBean partInfoBean = Constants.TAB_PART_LIST.get(i);

					if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("product")) {
						this.appProductIntent = new Intent(this,
								ProductIndexActivity.class);
						this.appProductIntent.putExtra("bottomHeight",
								this.appMainTab.getHeight());
						this.appTabHost.addTab(buildTabSpec(this.PRODUCT,
								R.string.product,
								R.drawable.product_icon_selected,
								this.appProductIntent));
					} else if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("service")) {
						this.appServiceIntent = new Intent(this,
								ServiceIndexActivity.class);
						this.appTabHost.addTab(buildTabSpec(this.SERVICE,
								R.string.service,
								R.drawable.service_icon_selected,
								this.appServiceIntent));
					} else if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("community")) {
						this.appCmmunityIntent = new Intent(this,
								CommunityIndexActivity.class);
						this.appTabHost.addTab(buildTabSpec(this.COMMUNITY,
								R.string.community,
								R.drawable.community_icon,
								this.appCmmunityIntent));
					}else if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("hotspot")) {
						this.appHotIntent = new Intent(this,
								HotIndexActivity.class);
						this.appTabHost.addTab(buildTabSpec(this.HOT,
								R.string.hot,
								R.drawable.hot_icon_selected,
								this.appHotIntent));
					}else if (partInfoBean.getName() != null
							&& partInfoBean.getName().equals("more")) {
						this.appMoreIntent = new Intent(this,
								MoreIndexActivity.class);
						this.appTabHost.addTab(buildTabSpec(this.MORE,
								R.string.more,
								R.drawable.more_icon_selected,
								this.appMoreIntent));
					}
				}

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

	}

	/**
	 * create TabSpec
	 */
	private TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		// The indicator shows only the icon drawable with a null label, and the tab's content is
		// the activity the Intent starts.
		return this.appTabHost.newTabSpec(tag)
				.setIndicator(null, getResources().getDrawable(resIcon))
				.setContent(content);
	}

	/**
	 * 设置tab标签的点击事件
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		try {

				// Default icons in id order, used to reset every button before the selected one
				// gets its highlighted icon in the switch below.
				int[] resArray = new int[] { R.drawable.product_icon_selected,
						R.drawable.service_icon_selected,
						R.drawable.community_icon, R.drawable.hot_icon_selected,
						R.drawable.more_icon_selected };
				// First pass: every button gets the normal text colour and default icon, so only
				// the newly checked button ends up highlighted.
				for (int i = 0; i < group.getChildCount(); i++) {

					RadioButton rb = (RadioButton) group.getChildAt(i);
					rb.setTextColor(getResources().getColor(
							R.color.main_tab_text));
					rb.setCompoundDrawablesWithIntrinsicBounds(0, resArray[i],
							0, 0);
				}

				RadioButton rb = null;

				// Each case shows the matching tab by tag and swaps in that button's selected
				// icon; the selected text colour is then applied after the switch.
				switch (checkedId) {

				case tab_prodcut_id:
					this.appTabHost.setCurrentTabByTag(this.PRODUCT);
					rb = (RadioButton) this.appMainTab
							.getChildAt(tab_prodcut_id);
					rb
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.progerssbar_bg, 0, 0);
					break;
				case tab_service_id:
					this.appTabHost.setCurrentTabByTag(this.SERVICE);
					rb = (RadioButton) this.appMainTab
							.getChildAt(tab_service_id);
					rb
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.service_list_default_icon, 0, 0);
					break;
				case tab_community_id:
					this.appTabHost.setCurrentTabByTag(this.COMMUNITY);
					rb = (RadioButton) this.appMainTab
							.getChildAt(tab_community_id);
					rb
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.community_icon_selected, 0, 0);

					break;
				case tab_hot_id:
					this.appTabHost.setCurrentTabByTag(this.HOT);
					rb = (RadioButton) this.appMainTab
							.getChildAt(tab_hot_id);
					rb
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.hot_tab_bg, 0, 0);

					break;
				case tab_more_id:
					this.appTabHost.setCurrentTabByTag(this.MORE);
					rb = (RadioButton) this.appMainTab.getChildAt(tab_more_id);
					rb
							.setCompoundDrawablesWithIntrinsicBounds(0,
									R.drawable.more_invite_friend, 0, 0);

					break;
				default:
					break;
				}
				rb.setTextColor(
						getResources().getColor(R.color.main_tab__sel_text));
		} catch (Exception ex) {
			FileLog.log("AppMainActivity.onCheckedChanged() " + ex.getMessage());
		}

	}

	/**
	 * Baidu location
	 */
	private void getLocationInfo() {
		try {
			// The counter is reset each time a new client is created, so each location request
			// gets its own max attempts.
			count = 0;
			mLocationClient = new LocationClient(this); // 声明LocationClient类
			// 设置定位条件
			option = new LocationClientOption();
			option.setOpenGps(true); // 是否打开GPS
			option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
			// Network positioning is preferred; coordinates come back in the bd09ll type, and
			// setScanSpan(3000) repeats the fix every 3000 ms until stop() is called.
			option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
			option.setProdName("locSDKDemo2"); // 设置产品线名称。
			option.setScanSpan(3000); // 设置定时定位的时间间隔。单位ms
			mLocationClient.setLocOption(option); // 设置定位参数
			mLocationClient.registerLocationListener(new BDLocationListener() {
				// 注册监听函数
				public void onReceiveLocation(BDLocation location) {
					count = count + 1;
					// Only a non-empty address string ends the search; callbacks without one fall
					// through to the attempt count check.
					if (location.getAddrStr() != null
							&& !location.getAddrStr().equals("")) {
						// The client stops at the first fix that carries an address, so province,
						// city and the server call happen once per request.
						mLocationClient.stop();
						if (location != null) {
							String pro = "";
							String city = "";
							String address = location.getAddrStr();
							if (address != null) {
								// Province runs from just after the country prefix, or from the
								// start, up to and including the province character. Example: for
								// "中国AB省CD市E", indexOf("中国") is 0 and the province character sits
								// at 4, so pro = substring(2, 5) = "AB省".
								if (address.indexOf("省") > 0) {
									if (address.indexOf("中国") >= 0) {
										pro = address.substring(address
												.indexOf("中国") + 2, address
												.indexOf("省") + 1);
									} else {
										pro = address.substring(0, address
												.indexOf("省") + 1);
									}
								}
								// City starts after the province character if there is one, else
								// after the country prefix, else at the start. In the example
								// above, the province character is at 4 and the city character at
								// 7, so city = substring(5, 8) = "CD市".
								if (address.indexOf("市") > 0) {
									if(address.indexOf("省") > 0){
										city = address.substring(address.indexOf("省") + 1,
												address.indexOf("市") + 1);
									}else if(address.indexOf("中国") >= 0){
										city = address.substring(address
												.indexOf("中国") + 2, address
												.indexOf("市") + 1);
									}else{
										city = address.substring(0, address
												.indexOf("市") + 1);
									}
								}
								// Addresses with no province character, such as "中国CD市E", give
								// city = substring(2, 5) = "CD市" and an empty pro, so the city is
								// used as the province as well.
								if (pro == null || pro.equals("")) {
									pro = city;
								}
								// Stored as "longitude,latitude", longitude first.
								Constants.LOCATION = location.getLongitude()
										+ "," + location.getLatitude();
								Constants.PROVINCE_NOW = pro;
								Constants.CITY_NOW = city;
								callServer();
							}
						}
					} else {
						// After max callbacks with no address the client stops without setting any
						// location or calling the server.
						if (count >= max) {
							mLocationClient.stop();
						}
					}
				}
			});
			mLocationClient.start();

		} catch (Exception e) {
			Log.e("exception", e.getMessage());
		}

	}

	private void callServer() {
		// The service call runs through NetDataLoader, and dataLoaded receives the same
		// ApnsServiceimpl when the reply is ready.
		NetDataLoader netDataLoader = new NetDataLoader();
		DataCallback dataCallback = new DataCallback() {
			@Override
			public void dataLoaded(BaseService svc) {
				ApnsServiceimpl realSvc = (ApnsServiceimpl) svc;
				int flag = realSvc.getNeedUpdate();
				// settings is assigned here before showMarkDialog can run, because that dialog's
				// button listeners write through this field.
				settings = getSharedPreferences(Constants.APP_NAME
						+ "settingInfos", Context.MODE_PRIVATE);
				// A stored "1" under noalert forces the flag to 0, which suppresses the upgrade
				// dialog and falls through to the rating check.
				if (settings.getString("noalert", "").equals("1")) {// 消除不提示
					flag = 0;
				}
				// Flag 1 shows the upgrade notice only when the network check passes and version
				// info is present; flag 2 shows nothing; any other value may show the rating
				// prompt.
				if (flag == 1) {
					if (AppUtil.checkNetworkInfo(AppMainActivity.this)) {
						HashMap<String, String> map = realSvc.getVersionInfo();
						if (map != null) {
							UpdateManager upManager = new UpdateManager(
									AppMainActivity.this, map);
							upManager.showNoticeDialog();
						}
					}
				} else if (flag != 2) {
					String markUrl = settings.getString("markUrl", "");
					boolean hasMark = settings.getBoolean("hasMark", false);
					// installStime defaults to 0, so with no stored time the distance equals the
					// current epoch milliseconds and easily passes the 60000 ms threshold.
					long installStime = settings.getLong("installStime", 0);
					long nowtime = System.currentTimeMillis();
					long distance = nowtime - installStime;
					// The rating prompt needs a stored markUrl, more than one minute (1000 * 60
					// ms) since installStime, and no earlier acceptance recorded in hasMark.
					if (!markUrl.equals("") && distance > (1000 * 60) && !hasMark) {
						showMarkDialog(markUrl);
					}
				}
			}
		};

		ApnsServiceimpl apnsSvc = new ApnsServiceimpl(this);
		netDataLoader.loadData(apnsSvc, dataCallback);
	}
	
	private void showMarkDialog(final String markUrl){
		AlertDialog.Builder alertbBuilder = new AlertDialog.Builder(this);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.mark_dialog, null);
		TextView mark_string = (TextView)v.findViewById(R.id.mark_string);
		mark_string.setText(getResources().getString(R.string.mark_alert_front) + Constants.APP_NAME + getResources().getString(R.string.mark_alert_end));
		alertbBuilder.setView(v);
		// Accepting records hasMark = true, so the rating check in callServer never passes again,
		// and then opens markUrl with ACTION_VIEW.
		alertbBuilder.setPositiveButton(R.string.mark_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					settings.edit().putBoolean("hasMark", true).commit();
					Uri uri = Uri.parse(markUrl);
					Intent it = new Intent(Intent.ACTION_VIEW,uri);
					startActivity(it);
			}
	    });
		alertbBuilder.setNegativeButton(R.string.mark_cancel, new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int which) {
			    // Declining resets installStime to now, so the next check waits at least another
			    // minute before prompting again.
			    settings.edit().putLong("installStime", System.currentTimeMillis()).commit();
			    dialog.dismiss();
			    }
		});
		Dialog noticeDialog = alertbBuilder.create();
		// Touching outside cannot dismiss the prompt; the user has to choose one of the two
		// buttons.
		noticeDialog.setCanceledOnTouchOutside(false);
		noticeDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the location client if a request was started, so updates do not keep firing after
		// the activity is gone.
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}

	/**
	 * 返回键弹出退出确认框
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (keyCode) {

		// The back key opens an exit confirmation instead of leaving; only the positive button
		// finishes the activity.
		case KeyEvent.KEYCODE_BACK:

			new AlertDialog.Builder(this)
					.setTitle(
							this.getResources()
									.getString(R.string.dialog_title))
					.setCancelable(false)
					.setMessage(
							this.getResources().getString(R.string.dialog_msg))
					.setPositiveButton(
							this.getResources().getString(R.string.ok),
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									AppMainActivity.this.finish();
								}
							})
					.setNegativeButton(
							this.getResources().getString(R.string.cancel),
							new DialogInterface.OnClickListener() {
								// 点击"取消"按钮之后关闭对话框
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}).show();

			// Returning true marks the back key as handled so the default finish does not run;
			// other keys return false.
			flag = true;
			break;

		}

		return flag;
	}

	@Override
	protected void onStart() {
		// Marks the app as running for PushService and registers a fresh receiver whose only
		// action is this class's name, so pushes aimed at this activity reach DataReceiver.
		PushService.isAppRunning = true;
		dataReceiver = new DataReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AppMainActivity.class.getName());
		PushService.registerPushReceiver(this, dataReceiver, intentFilter);
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Unregisters the receiver created in the matching onStart; since each onStart creates a
		// new one, start and stop stay paired.
		unregisterReceiver(dataReceiver);
		super.onStop();
	}

	protected void onResume() {
		super.onResume();
	}

	/**
	 * Handles push intents while the activity is started; the Bundle's handle value selects the
	 * action.
	 */
	private class DataReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			try {

				// Any push dialog still showing is cancelled first, so at most one push dialog is
				// open at a time.
				if (alertDialog != null && alertDialog.isShowing()) {
					alertDialog.cancel();
					alertDialog = null;
				}
				Bundle bundle = intent.getExtras();
				// getInt returns 0 when the key is absent, so an intent without a handle value
				// takes the finish branch.
				int handleId = bundle.getInt("handle");
				switch (handleId) {
				case 0:
					finish();
					break;
				case 1:
					// The url is captured final so the positive button can pass it to
					// BrowserActivity when it is clicked.
					final String url = bundle.getString("url");
					DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// One listener serves both buttons; `which` tells positive, which
							// opens the browser, from negative, which cancels the dialog.
							switch (which) {
							case AlertDialog.BUTTON_POSITIVE:
								Intent browserIntent = new Intent(
										AppMainActivity.this,
										BrowserActivity.class);
								browserIntent.putExtra("url", url);
								AppMainActivity.this
										.startActivity(browserIntent);
								break;
							case AlertDialog.BUTTON_NEGATIVE:
								dialog.cancel();
								break;
							}
						}

					};

					alertDialog = new AlertDialog.Builder(AppMainActivity.this)
							.setTitle(
									AppMainActivity.this.getResources()
											.getString(R.string.new_msg_title))
							.setMessage(
									AppMainActivity.this.getResources()
											.getString(R.string.new_msg_content))
							.setPositiveButton(
									AppMainActivity.this.getResources()
											.getString(R.string.ok), onclick)
							.setNegativeButton(
									AppMainActivity.this.getResources()
											.getString(R.string.cancel),
									onclick)
							.create();

					// The dialog is kept in alertDialog so the next push can cancel it.
					alertDialog.show();
					break;
				}

			} catch (Exception e) {
				Log.v("norvevik", e.toString());
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setTabBtn(RadioButton rb) {
		rb.setGravity(Gravity.CENTER_HORIZONTAL);
		// Width wraps content while weight 1 gives every button an equal share of the spare width;
		// height fills the bar, and margins are 1 pixel on each side.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.FILL_PARENT); // 创建布局
		params.setMargins(1, 1, 1, 1); // 设置间距
		params.weight = 1.0f; // 设置比重
		// The custom button drawable replaces the standard radio circle, and zero padding keeps
		// the icon and label centred in the button.
		rb.setButtonDrawable(R.drawable.pretty_big_default);
		rb.setPadding(0, 0, 0, 0);
		rb.setLayoutParams(params);
		rb.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.app_main_btn_bg));
	}
}
