/*
 * Shows three hot-topic lists (recommend, discount and trends) as tabs of a TabHost that a
 * RadioGroup switches. initTab builds one radio button for each entry in Constants.HOT_PART_LIST
 * whose name is one of those three, in list order, and checks the first. Each tab's list loads
 * once, the first time its button is checked, with a LoadingUI covering it until NetDataLoader
 * returns the service's data. A row click marks the item read through the service that loaded it,
 * redraws the list and opens the item's URL.
 */
package cn.prinorex.ui.hot;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import cn.prinorex.R;
import cn.prinorex.common.util.FileLog;
import cn.prinorex.dataaccess.bean.CompanyInfoBean;
import cn.prinorex.dataaccess.bean.DiscountInfoBean;
import cn.prinorex.dataaccess.bean.HotBaseBean;
import cn.prinorex.dataaccess.bean.HotInfoBean;
import cn.prinorex.dataaccess.bean.PartInfoBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.hot.CompanyNewsServiceimpl;
import cn.prinorex.service.hot.HotInfoServiceimpl;
import cn.prinorex.service.hot.PromotionServiceimpl;
import cn.prinorex.util.Constants;
import cn.prinorex.util.NetDataLoader;
import cn.prinorex.util.NetDataLoader.DataCallback;
import cn.prinorex.util.OperateUtil;
import cn.norvevik.component.LoadingUI;

import java.util.List;

/**
 * 特惠热点 index页: 热销推荐、优惠活动、企业动态
 */
public class HotIndexActivity extends Activity implements OnCheckedChangeListener {

	private NetDataLoader netDataLoader;

	/**
	 * Fixed button IDs that onCheckedChanged switches on; each maps to one TabHost tag, tab1 to
	 * tab3 in order.
	 */
	private final int tab_recommend_id = 0;
	private final int tab_discount_id = 1;
	private final int tab_trends_id = 2;

	private RadioGroup hotTabRadioGroup;
	private TabHost hotTabHost;

	// 热销推荐
	private ListView recommendListView;
	private HotInfoServiceimpl hotInfoServiceimpl;
	// 优惠活动
	private ListView discountListView;
	private PromotionServiceimpl promotionServiceimpl;
	// 企业动态
	private ListView trendsListView;
	private CompanyNewsServiceimpl companyNewsServiceimpl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Any exception while building the screen is only logged, leaving whatever was set up so
		// far.
		try {
			setContentView(R.layout.hot_index);
			hotTabRadioGroup = (RadioGroup) findViewById(R.id.tab_RadioGroup);
			hotTabHost = (TabHost) findViewById(R.id.hot_TabHost);
			netDataLoader = new NetDataLoader();
			// initTabContent must run first because initTab's check() fires onCheckedChanged,
			// which selects a tab by tag and starts a load, so the tabs and netDataLoader must
			// already exist.
			initTabContent();
			initTab();
		} catch (Exception e) {
			FileLog.log("HotIndexActivity.onCreate " + e.getMessage());
		}
	}

	private void initTab() {
		hotTabRadioGroup.setOnCheckedChangeListener(this);
		for (int i = 0; i < Constants.HOT_PART_LIST.size(); i++) {
			PartInfoBean partInfoBean = Constants.HOT_PART_LIST.get(i);
			RadioButton radioButton = new RadioButton(this);
			if ("recommend".equals(partInfoBean.getName())) {// 热销推荐
				radioButton.setId(tab_recommend_id);
			} else if ("discount".equals(partInfoBean.getName())) {// 优惠活动
				radioButton.setId(tab_discount_id);
			} else if ("trends".equals(partInfoBean.getName())) {// 企业动态
				radioButton.setId(tab_trends_id);
			} else {
				// Entries with other names get no button, so the group can hold fewer buttons than
				// the list has entries.
				continue;
			}
			setTabBtn(radioButton);
			radioButton.setText(partInfoBean.getLable());
			hotTabRadioGroup.addView(radioButton);
		}
		// 默认显示配置中的第一项
		if (hotTabRadioGroup.getChildCount() > 0) {
			// Example: for a list of discount, other and recommend, the buttons are discount and
			// recommend, and discount is checked, so tab2 shows and loads first. With no matching
			// entries, nothing is checked and nothing loads.
			hotTabRadioGroup.check(hotTabRadioGroup.getChildAt(0).getId());
		}
	}

	private void initTabContent() {
		// setup() is required before addTab on a TabHost found with findViewById. The indicators
		// are empty because the radio buttons act as the tab bar.
		hotTabHost.setup();
		hotTabHost.addTab(hotTabHost.newTabSpec("tab1").setContent(
				R.id.hot_recommend_LinearLayout).setIndicator(""));
		hotTabHost.addTab(hotTabHost.newTabSpec("tab2").setContent(
				R.id.discount_activity_LinearLayout).setIndicator(""));
		hotTabHost.addTab(hotTabHost.newTabSpec("tab3").setContent(
				R.id.company_trends_LinearLayout).setIndicator(""));
	}

	/**
	 * Puts the loading tip in the middle of a tab's list area until its service calls back.
	 */
	private LoadingUI showLoading(RelativeLayout layout) {
		LoadingUI loadingUI = new LoadingUI(this, getResources().getString(R.string.loading_tip));
		RelativeLayout.LayoutParams pbLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.addView(loadingUI, pbLP);
		return loadingUI;
	}

	/**
	 * 加载热销推荐
	 */
	private void initRecommend() {
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.hot_recommend_relativelayout);
		final LoadingUI loadingUI = showLoading(layout);
		// Assigned before the load starts, so a non-null list view tells onCheckedChanged that
		// this tab is already loading or loaded, and checking it again starts no second request.
		recommendListView = (ListView) findViewById(R.id.hot_recommend_listview);
		recommendListView.setOnItemClickListener(onItemClickListener);
		// Kept in a field because the click listener marks items read through this same service.
		hotInfoServiceimpl = new HotInfoServiceimpl(this);
		netDataLoader.loadData(hotInfoServiceimpl, new DataCallback() {
			@Override
			@SuppressWarnings({ "rawtypes", "unchecked" })
			public void dataLoaded(BaseService baseService) {
				List<HotInfoBean> list = ((HotInfoServiceimpl) baseService).getHotInfoList();
				if (null != list) {
					// The rows are the same hotinfo_list_item rows, and the adapter reads only
					// HotBaseBean members, so it shows the recommend items as they are.
					recommendListView.setAdapter(new CompanyListAdapter(HotIndexActivity.this, (List) list));
				}
				// Removed whether or not data came back; a null list leaves the tab's list empty.
				layout.removeView(loadingUI);
			}
		});
	}

	/**
	 * 加载优惠活动
	 */
	private void initDiscount() {
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.discount_activity_relativelayout);
		final LoadingUI loadingUI = showLoading(layout);
		discountListView = (ListView) findViewById(R.id.discount_activity_listview);
		discountListView.setOnItemClickListener(onItemClickListener);
		promotionServiceimpl = new PromotionServiceimpl(this);
		netDataLoader.loadData(promotionServiceimpl, new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				List<DiscountInfoBean> list = ((PromotionServiceimpl) baseService).getDiscountInfoList();
				if (null != list) {
					discountListView.setAdapter(new DiscountListAdapter(HotIndexActivity.this, list));
				}
				layout.removeView(loadingUI);
			}
		});
	}

	/**
	 * 加载企业动态
	 */
	private void initTrends() {
		final RelativeLayout layout = (RelativeLayout) findViewById(R.id.company_trends_relativelayout);
		final LoadingUI loadingUI = showLoading(layout);
		trendsListView = (ListView) findViewById(R.id.company_trends_listview);
		trendsListView.setOnItemClickListener(onItemClickListener);
		companyNewsServiceimpl = new CompanyNewsServiceimpl(this);
		netDataLoader.loadData(companyNewsServiceimpl, new DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				List<CompanyInfoBean> list = ((CompanyNewsServiceimpl) baseService).getCompanyInfoList();
				if (null != list) {
					trendsListView.setAdapter(new CompanyListAdapter(HotIndexActivity.this, list));
				}
				layout.removeView(loadingUI);
			}
		});
	}

	/**
	 * 点击条目: 标记为已读并在浏览器中打开
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapters tag each row with its bean.
			HotBaseBean bean = (HotBaseBean) view.getTag();
			// The list the click came from picks the service; anything other than recommend or
			// discount is treated as trends.
			if (parent == recommendListView) {
				// The service exists here because a list gets rows only in the callback, after its
				// init method created that service.
				hotInfoServiceimpl.updateReadStatus(bean.getId(), true);
			} else if (parent == discountListView) {
				promotionServiceimpl.updateReadStatus(bean.getId(), true);
			} else {
				companyNewsServiceimpl.updateReadStatus(bean.getId(), true);
			}
			// The in-memory bean is updated too and the adapter notified, so the row redraws as
			// read without a reload.
			bean.setRead(true);
			((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
			OperateUtil.goToBrowser(bean.getUrl(), HotIndexActivity.this, true);
		}
	};

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Recolors every button so that only the checked one uses the selected text color.
		for (int i = 0; i < group.getChildCount(); i++) {
			RadioButton rb = (RadioButton) group.getChildAt(i);
			rb.setTextColor(getResources().getColor(rb.getId() == checkedId
					? R.color.main_tab__sel_text : R.color.main_tab_text));
		}
		// 每个页签第一次选中时才加载
		switch (checkedId) {
		case tab_recommend_id:
			hotTabHost.setCurrentTabByTag("tab1");
			if (null == recommendListView) {
				initRecommend();
			}
			break;
		case tab_discount_id:
			hotTabHost.setCurrentTabByTag("tab2");
			if (null == discountListView) {
				initDiscount();
			}
			break;
		case tab_trends_id:
			hotTabHost.setCurrentTabByTag("tab3");
			if (null == trendsListView) {
				initTrends();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, as the other tabs do.
		return false;
	}

	/**
	 * Sets up a tab button as AppMainActivity sets up its tab buttons: its lable on the tab
	 * background, without the radio circle.
	 */
	private void setTabBtn(RadioButton rb) {
		// Weight 1 with zero padding lets the buttons share the group's space evenly with centered
		// text, and the 1-pixel margins leave thin gaps between them.
		RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
				RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.FILL_PARENT);
		params.setMargins(1, 1, 1, 1);
		params.weight = 1.0f;
		rb.setButtonDrawable(R.drawable.pretty_big_default);
		rb.setGravity(android.view.Gravity.CENTER);
		rb.setPadding(0, 0, 0, 0);
		rb.setLayoutParams(params);
		rb.setBackgroundResource(R.drawable.app_main_btn_bg);
	}
}
