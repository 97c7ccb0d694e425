/*
 * Shows a list of contact entries and turns a tap on a row into a call, SMS, email, map view, edit
 * or delete. The entries are a business talk line, a service hotline, an email entry, branches and
 * the user's own saved contacts. onCreate wires the views and calls initListView, which overlays a
 * loading indicator and has NetDataLoader fill a ServiceServiceimpl. Its callback collects the
 * fixed entries in serviceDefault, appends the user's entries to form serviceList, and installs a
 * ServiceListAdapter. The row click listener reads the bean that the adapter set as each row's tag
 * and picks the action by its type; after an add, edit or delete, refreshList rebuilds the list
 * from serviceDefault plus what getMyServiceList now returns.
 */
package cn.prinorex.ui.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.Branch;
import cn.prinorex.dataaccess.bean.BusinessTalkBean;
import cn.prinorex.dataaccess.bean.HotlineBean;
import cn.prinorex.dataaccess.bean.MyServiceBean;
import cn.prinorex.dataaccess.bean.SendEmailBean;
import cn.prinorex.dataaccess.bean.ServiceBaseBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.service.ServiceServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;
import cn.prinorex.util.OperateUtil;
import cn.norvevik.component.LoadingUI;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户服务主页
 */
public class ServiceIndexActivity extends Activity {

	private ListView serviceListView;
	/** 显示联系人Item点击事件 */
	private AdapterView.OnItemClickListener serviceListViewClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

			// Each row's tag is the bean ServiceListAdapter.getView bound to it, so the instanceof
			// chain decides which action the tap triggers.
			if (view.getTag() instanceof HotlineBean) {// 客服专线 电话拨打
				HotlineBean customerServiceBean = (HotlineBean) view.getTag();

				try {
					String number = customerServiceBean.getTel();
					// A null or empty number shows a toast instead of dialing.
					if (number != null && !number.equals("")) {
						OperateUtil.ringUp(number,ServiceIndexActivity.this);
					} else {
						Toast.makeText(ServiceIndexActivity.this, ServiceIndexActivity.this.getResources().getString(R.string.service_no_tel), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			} else if (view.getTag() instanceof BusinessTalkBean) {// 商务洽谈 电话拨打
				BusinessTalkBean businessTalkBean = (BusinessTalkBean) view.getTag();
				try {
					String number = businessTalkBean.getTel();
					if (number != null && !number.equals("")) {
						OperateUtil.ringUp(number,ServiceIndexActivity.this);
					} else {
						Toast.makeText(ServiceIndexActivity.this, ServiceIndexActivity.this.getResources().getString(R.string.service_no_tel2), Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					System.out.println(e.getMessage());
				}
			} else if (view.getTag() instanceof SendEmailBean) {// 发送邮件
				SendEmailBean sendEmailBean = (SendEmailBean) view.getTag();
				// The email action passes an empty string as its second argument.
				OperateUtil.sendEmail(sendEmailBean.getEmail(),"",ServiceIndexActivity.this);
			} else if (view.getTag() instanceof Branch) {// 分店
				final Branch branch = (Branch) view.getTag();
				// itemList holds the labels shown in the dialog and itemListIndex the action code
				// at the same position, so a dialog row still maps to the right action when
				// options are left out. Example: a branch showing only a mobile and an address
				// gets labels [call mobile, SMS, location] with codes ["1","2","3"]; tapping the
				// second row parses 2 and sends an SMS.
				List<String> itemList = new ArrayList<String>();
				final List<String> itemListIndex = new ArrayList<String>();
				if (branch.isShowTel() && branch.getTel() != null && !branch.getTel().equals("")) {
					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.call) + branch.getTel());
					itemListIndex.add("0");
				}
				// A shown, non-empty mobile adds two options, call (code 1) and SMS (code 2).
				if (branch.isShowMobile() && branch.getMobile() != null && !branch.getMobile().equals("")) {
					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.call) + branch.getMobile());
					itemListIndex.add("1");

					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.send_msg_1) + branch.getMobile() + ServiceIndexActivity.this.getResources().getString(R.string.send_msg_2));
					itemListIndex.add("2");
				}
				if (branch.isShowAddress() && branch.getAddress() != null && !branch.getAddress().equals("")) {
					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.showLocation));
					itemListIndex.add("3");
				}

				if (branch.isShowMail() && branch.getMail() != null && !branch.getMail().equals("")) {
					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.sendEmail));
					itemListIndex.add("4");
				}
				// Copies the labels into an array because setItems takes an array; positions stay
				// aligned with itemListIndex.
				String[] items = new String[itemList.size()];
				for (int index = 0; index < items.length; index++) {
					items[index] = itemList.get(index);
				}

				AlertDialog alertDialog = new AlertDialog.Builder(ServiceIndexActivity.this).setTitle(ServiceIndexActivity.this.getResources().getString(R.string.comment_select)).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// item is the tapped dialog position; the code stored at that position
						// picks the switch case, not the position itself.
						int index = Integer.parseInt(itemListIndex.get(item));
						switch (index) {
						case 0:
							OperateUtil.ringUp(branch.getTel(),ServiceIndexActivity.this);
							break;
						case 1:
							OperateUtil.ringUp(branch.getMobile(),ServiceIndexActivity.this);
							break;
						case 2:
							OperateUtil.sendSms(branch.getMobile(),"",ServiceIndexActivity.this);
							break;
						case 3:
							// The map is opened with the branch's location together with its
							// address text.
							showLocation(branch.getLocation(), branch.getAddress());
							break;
						case 4:
							OperateUtil.sendEmail(branch.getMail(),"",ServiceIndexActivity.this);
							break;
						default:
							break;
						}
					}
				}).show();
				// Applied to the dialog returned by show(), so tapping outside it dismisses it.
				alertDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
			} else if (view.getTag() instanceof MyServiceBean) {
				final MyServiceBean myServiceBean = (MyServiceBean) view.getTag();

				// Same label/code pairing as for branches, but with no show flags. Edit (5) and
				// delete (6) are always appended, so this dialog is never empty.
				List<String> itemList = new ArrayList<String>();
				final List<String> itemListIndex = new ArrayList<String>();
				// The area code becomes its own call option (code 0), dialed alone rather than
				// joined with the phone number.
				if (myServiceBean.getCsAreaCode() != null && !myServiceBean.getCsAreaCode().equals("")) {
					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.call) + myServiceBean.getCsAreaCode());
					itemListIndex.add("0");
				}
				if (myServiceBean.getCsPhone() != null && !myServiceBean.getCsPhone().equals("")) {
					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.call) + myServiceBean.getCsPhone());
					itemListIndex.add("1");

					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.send_msg_1) + myServiceBean.getCsPhone() + ServiceIndexActivity.this.getResources().getString(R.string.send_msg_2));
					itemListIndex.add("2");
				}
				// The location option depends on the coordinate being non-empty; the address is
				// passed as well, even if it is empty.
				if (myServiceBean.getCsCoordinate() != null && !myServiceBean.getCsCoordinate().equals("")) {
					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.showLocation));
					itemListIndex.add("3");
				}

				if (myServiceBean.getCsMail() != null && !myServiceBean.getCsMail().equals("")) {
					itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.sendEmail));
					itemListIndex.add("4");
				}

				itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.comment_edit));
				itemListIndex.add("5");

				itemList.add(ServiceIndexActivity.this.getResources().getString(R.string.comment_del));
				itemListIndex.add("6");

				String[] items = new String[itemList.size()];
				for (int index = 0; index < items.length; index++) {
					items[index] = itemList.get(index);
				}

				AlertDialog alertDialog = new AlertDialog.Builder(ServiceIndexActivity.this).setTitle(ServiceIndexActivity.this.getResources().getString(R.string.comment_select)).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						int index = Integer.parseInt(itemListIndex.get(item));
						switch (index) {
						case 0:
							OperateUtil.ringUp(myServiceBean.getCsAreaCode(),ServiceIndexActivity.this);
							break;
						case 1:
							OperateUtil.ringUp(myServiceBean.getCsPhone(),ServiceIndexActivity.this);
							break;
						case 2:
							OperateUtil.sendSms(myServiceBean.getCsPhone(),"",ServiceIndexActivity.this);
							break;
						case 3:
							showLocation(myServiceBean.getCsCoordinate(), myServiceBean.getCsAddress());
							break;
						case 4:
							OperateUtil.sendEmail(myServiceBean.getCsMail(),"",ServiceIndexActivity.this);
							break;
						case 5:
							editInfo(myServiceBean);
							break;
						case 6:
							deleteInfo(myServiceBean);
							break;
						default:
							break;
						}
					}
				}).show();
				alertDialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
			}
		}
	};

	/** 页面顶部的按钮 */
	private ImageView addImageView;

	/** 按钮点击事件 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the add button is wired to this listener.
			switch (view.getId()) {
			case R.id.service_top_add_Button:// 新增客服
				Intent intent = new Intent(ServiceIndexActivity.this, EditContacterActivity.class);
				// Request code EDIT_MY_SERVICE is shared with editInfo. onActivityResult refreshes the list
				// only for this code with RESULT_OK.
				ServiceIndexActivity.this.startActivityForResult(intent, Constants.EDIT_MY_SERVICE);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 固定竖屏
		setContentView(R.layout.service_index);
		try {
			// Created before initListView, which uses it to start the load.
			netDataLoader = new NetDataLoader();

			addImageView = (ImageView) findViewById(R.id.service_top_add_Button);
			addImageView.setOnClickListener(onClickListener);

			serviceListView = (ListView) findViewById(R.id.service_listview);
			serviceListView.setOnItemClickListener(serviceListViewClickListener);

			initListView();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * serviceList is the list the current adapter shows; serviceDefault keeps the fixed entries so
	 * refreshList can rebuild without loading them again.
	 */
	private List<ServiceBaseBean> serviceList;
	private ServiceServiceimpl serviceServiceimpl;
	private RelativeLayout serviceListLayout;// 菜单ListView的父容器
	private RelativeLayout.LayoutParams pbLP;
	private LoadingUI loadingUI;
	private NetDataLoader netDataLoader;
	private List<ServiceBaseBean> serviceDefault;

	/** 显示加载提示并异步加载客服列表数据 */
	private void initListView() {
		// The loading indicator is centred inside the list's parent container and is removed once
		// the data callback has set the adapter.
		serviceListLayout = (RelativeLayout) findViewById(R.id.service_list_relativelayout);
		loadingUI = new LoadingUI(this, this.getResources().getString(R.string.loading_tip));
		pbLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		serviceListLayout.addView(loadingUI, pbLP);
		serviceList = new ArrayList<ServiceBaseBean>();
		this.serviceDefault = new ArrayList<ServiceBaseBean>();
		serviceServiceimpl = new ServiceServiceimpl(this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				ServiceServiceimpl serviceServiceimpl = (ServiceServiceimpl) baseService;
				BusinessTalkBean businessTalkBean = serviceServiceimpl.getBusinessTalkBean();
				// The business talk row is added only when it has a non-empty phone; its icon,
				// title and description come from resources, not from the loaded data.
				if (businessTalkBean != null && businessTalkBean.getTel() != null && !businessTalkBean.getTel().equals("")) {
					businessTalkBean.setIcon(ServiceIndexActivity.this.getResources().getDrawable(R.drawable.business_talk_icon));
					businessTalkBean.setTitle(ServiceIndexActivity.this.getResources().getString(R.string.businessTalkTitle));
					businessTalkBean.setDesc(ServiceIndexActivity.this.getResources().getString(R.string.businessTalkDesc));
					serviceDefault.add(businessTalkBean);
				}
				HotlineBean customerServiceBean = serviceServiceimpl.getHotlineBean();
				if (customerServiceBean != null && customerServiceBean.getTel() != null && !customerServiceBean.getTel().equals("")) {
					customerServiceBean.setTitle(ServiceIndexActivity.this.getResources().getString(R.string.serviceHotLineTitle));
					customerServiceBean.setDesc(ServiceIndexActivity.this.getResources().getString(R.string.serviceHotLineDesc));
					customerServiceBean.setIcon(ServiceIndexActivity.this.getResources().getDrawable(R.drawable.customer_service_icon));
					serviceDefault.add(customerServiceBean);
				}
				
				// The email row depends only on the hotline's mail, so it can appear even when the
				// hotline row itself was skipped for lacking a phone.
				if (customerServiceBean != null && customerServiceBean.getMail() != null && !customerServiceBean.getMail().equals("")) {
					SendEmailBean sendEmailBean = new SendEmailBean();
					sendEmailBean.setIcon(ServiceIndexActivity.this.getResources().getDrawable(R.drawable.send_pressed));
					sendEmailBean.setTitle(ServiceIndexActivity.this.getResources().getString(R.string.sendEmailTitle));
					sendEmailBean.setDesc(ServiceIndexActivity.this.getResources().getString(R.string.sendEmailDesc));
					sendEmailBean.setEmail(customerServiceBean.getMail());
					serviceDefault.add(sendEmailBean);
				}
				
				List<Branch> branchList = serviceServiceimpl.getBranchList();
				if (branchList != null) {
					serviceDefault.addAll(branchList);
				}

				// Fixed entries come first, so user entries always follow them in the list.
				serviceList.addAll(serviceDefault);

				List<MyServiceBean> myServiceList = serviceServiceimpl.getMyServiceList();
				if (myServiceList != null && myServiceList.size() > 0) {
					serviceList.addAll(myServiceList);
				}
				ServiceListAdapter serviceListAdapter = new ServiceListAdapter(ServiceIndexActivity.this, serviceList);
				serviceListView.setAdapter(serviceListAdapter);
				// Removing the loading view reveals the list beneath it.
				serviceListLayout.removeView(loadingUI);
			}
		};
		netDataLoader.loadData(serviceServiceimpl, dataCallback);
	}

	/**
	 * Returning false without calling super leaves every key, including Back, to the tab host
	 * AppMainActivity, whose onKeyDown asks before leaving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return false;
	}

	/**
	 * Builds a new list instead of clearing the old one, then installs a new adapter. Fixed
	 * entries are reused from serviceDefault, and only the user's entries are read again. It
	 * depends on serviceServiceimpl and serviceDefault having been set by initListView.
	 */
	private void refreshList() {
		serviceList = new ArrayList<ServiceBaseBean>();
		serviceList.addAll(serviceDefault);
		List<MyServiceBean> myServiceList = serviceServiceimpl.getMyServiceList();
		if (myServiceList != null && myServiceList.size() > 0) {
			serviceList.addAll(myServiceList);
		}
		ServiceListAdapter serviceListAdapter = new ServiceListAdapter(ServiceIndexActivity.this, serviceList);
		serviceListView.setAdapter(serviceListAdapter);
	}

	private void showLocation(String location, String address) {
		// The extras are keyed by string literals, so the receiving map screen must read the same
		// keys.
		Intent intent = new Intent(this, AppBaiduMapActivity.class);
		intent.putExtra("isShow", true);
		intent.putExtra("location", location);
		intent.putExtra("address", address);
		this.startActivity(intent);
	}

	private void editInfo(MyServiceBean myServiceBean) {
		Intent intent = new Intent(this, EditContacterActivity.class);
		// The bean travels as an Intent extra, which requires it to be Serializable or Parcelable.
		intent.putExtra("MyServiceBean", myServiceBean);
		this.startActivityForResult(intent, Constants.EDIT_MY_SERVICE);
	}

	private void deleteInfo(MyServiceBean myServiceBean) {
		// Deletes at once, with no confirmation, and then rebuilds the list so the removed entry
		// disappears.
		serviceServiceimpl.removeMyService(myServiceBean.getId());
		refreshList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Covers both adding and editing, since both start EditContacterActivity with this request
		// code; a cancelled edit leaves the list unchanged.
		if (requestCode == Constants.EDIT_MY_SERVICE && resultCode == RESULT_OK) {
			refreshList();
		}
	}
}
