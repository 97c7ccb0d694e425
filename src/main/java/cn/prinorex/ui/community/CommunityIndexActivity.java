/*
 * Lists communities from a background-loaded service and lets the user open, add, edit or delete
 * them. initListView shows a loading view and calls NetDataLoader with a callback. The callback
 * merges the service's community list with the user's own entries into one list and gives it to a
 * new CommunityListAdapter. A tap opens the entry's url in BrowserActivity. A long press on an own
 * entry offers edit, which starts EditCommunityActivity for a result, or delete. Both a RESULT_OK
 * return and a delete rebuild the list through refreshList. That rebuild reuses the list cached by
 * the first load and re-reads only the own entries.
 */
package cn.prinorex.ui.community;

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

import cn.prinorex.R;
import cn.prinorex.common.util.FileLog;
import cn.prinorex.dataaccess.bean.CommunityBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.service.community.CommunityServiceimpl;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.util.NetDataLoader;
import cn.norvevik.component.LoadingUI;

import java.util.ArrayList;
import java.util.List;

public class CommunityIndexActivity extends Activity {

	// commnunity
	private NetDataLoader netDataLoader;
	private CommunityServiceimpl communityServiceimpl;
	private RelativeLayout communityLayout;
	private LoadingUI loadingUI;
	/**
	 * The combined list the adapter shows: the service's communities first, then the user's own.
	 */
	private List<CommunityBean> communityList;
	/**
	 * The service list from the first load, kept so refreshList can rebuild without loading it
	 * again; it is null until that load's callback runs.
	 */
	private List<CommunityBean> communityFSList;
	// communitylist
	private ListView communityListView;
	private RelativeLayout.LayoutParams pbLP;
	private ImageView addImageView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		this.setContentView(R.layout.community_index);
		// load
		netDataLoader = new NetDataLoader();
		addImageView = (ImageView) this
				.findViewById(R.id.community_top_add_Button);
		addImageView.setOnClickListener(onClickListener);
		// communitylist
		communityListView = (ListView) this
				.findViewById(R.id.community_listview);
		// Both listeners read the CommunityBean from the row view's tag, which
		// CommunityListAdapter sets, because the adapter's getItem returns null.
		communityListView.setOnItemClickListener(communityListViewClickListener);
		communityListView
				.setOnItemLongClickListener(communityListViewLongClickListener);
		// iniyitem
		initListView();
	}

	/**
	 * init listview
	 */
	private void initListView() {
		communityLayout = (RelativeLayout) this
				.findViewById(R.id.community_list_relativelayout);
		loadingUI = new LoadingUI(this, getResources().getString(
				R.string.loading_tip));
		pbLP = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		// The loading view stays over the list until the data callback succeeds.
		communityLayout.addView(loadingUI, pbLP);
		communityList = new ArrayList<CommunityBean>();
		communityServiceimpl = new CommunityServiceimpl(this);
		NetDataLoader.DataCallback dataCallback = new NetDataLoader.DataCallback() {
			@Override
			public void dataLoaded(BaseService baseService) {
				// call back
				CommunityServiceimpl service = (CommunityServiceimpl) baseService;
				try {
					communityFSList = service.getCommunityList();
					// The service list goes in before the own entries; a null or empty own list
					// adds nothing.
					communityList.addAll(communityFSList);
					// my community
					List<CommunityBean> list = service.getMySnsList();
					if (list != null && list.size() > 0) {
						communityList.addAll(list);
					}
					CommunityListAdapter adapter = new CommunityListAdapter(
							CommunityIndexActivity.this, communityList);
					communityListView.setAdapter(adapter);
					// The loading view is removed only on success; if the service throws, the
					// error is logged and the loading view stays.
					communityLayout.removeView(loadingUI);
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
			}
		};
		// Starts the load; the callback fills communityList once the service has data.
		netDataLoader.loadData(communityServiceimpl, dataCallback);
	}

	/**
	 * refresh list
	 */
	private void refreshList(){
		try {
			// A fresh list and a fresh adapter replace the old ones. If this runs before the first
			// load has finished, communityFSList is still null, and the exception is written to
			// FileLog.
			communityList = new ArrayList<CommunityBean>();
			communityList.addAll(communityFSList);
			// my community
			List<CommunityBean> list = communityServiceimpl.getMySnsList();
			if (list != null && list.size() > 0) {
				communityList.addAll(list);
			}
			CommunityListAdapter adapter = new CommunityListAdapter(
					CommunityIndexActivity.this, communityList);
			communityListView.setAdapter(adapter);
		} catch (Exception e) {
			FileLog.log("CommunityIndexActivity.refreshList "+e.getMessage());
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is checked, so any screen started for a result that returns RESULT_OK
		// triggers a rebuild.
		switch (resultCode) {
		case Activity.RESULT_OK: {
			refreshList();
			break;
		}
		default: {

		}
		}
	}

	/**
	 * click listener
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.community_top_add_Button: {
				// add
				Intent intent = new Intent(CommunityIndexActivity.this,
						EditCommunityActivity.class);
				// Request code 10 is also used for edit; onActivityResult does not tell the two
				// apart.
				CommunityIndexActivity.this.startActivityForResult(intent, 10);
				break;
			}
			}
		}
	};
	/**
	 * ListView click listener
	 */
	private AdapterView.OnItemClickListener communityListViewClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(CommunityIndexActivity.this,
					BrowserActivity.class);
			// The row view's tag holds its CommunityBean, so the url comes from the bean shown in
			// that row.
			intent.putExtra("url", ((CommunityBean) (view.getTag())).getUrl());
			CommunityIndexActivity.this.startActivity(intent);
		}
	};

	/**
	 * ListView long click listener
	 */
	private AdapterView.OnItemLongClickListener communityListViewLongClickListener = new AdapterView.OnItemLongClickListener() {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only entries marked as the user's own get the edit/delete menu; other entries fall
			// through to a normal click.
			final CommunityBean communityBean = (CommunityBean) view.getTag();
			if (communityBean.isMyCommunity()) {
				// edit / del
				String[] items = new String[2];
				items[0] = getResources().getString(R.string.comment_edit);
				items[1] = getResources().getString(R.string.comment_del);
				new AlertDialog.Builder(CommunityIndexActivity.this)
						.setTitle(
								getResources().getString(
										R.string.comment_select))
						.setItems(items, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int item) {
								switch (item) {
								case 0: {
									// edit
									Intent intent = new Intent(
											CommunityIndexActivity.this,
											EditCommunityActivity.class);
									// The selected bean is passed so the edit screen starts from
									// its current values.
									intent.putExtra("CommunityBean",
											communityBean);
									CommunityIndexActivity.this
											.startActivityForResult(intent, 10);
									break;
								}
								case 1: {
									// del
									communityServiceimpl
											.removeMyCommunity(communityBean
													.getId());
									refreshList();
									break;
								}
								}
							}
						}).show().setCanceledOnTouchOutside(true);

			}
			// An own entry's menu takes the long press, so no click opens the browser behind it.
			return communityBean.isMyCommunity();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling the superclass, so Activity's own key handling in
		// onKeyDown never runs and every key is reported as not handled here.
		return false;
	}
}
