/*
 * Binds CommunityBean items to community_list_item rows for the community list. getView reuses a
 * recycled row or inflates a new one, fills its image, name, description and url, and stores the
 * bean in the row's tag. Click handlers read the bean from that tag, since getItem and getItemId
 * return placeholders. The list reference passed in is kept as it is, so a rebuilt list needs a
 * new adapter.
 */
package cn.prinorex.ui.community;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.CommunityBean;
import cn.prinorex.util.ImageLoaderUtil;

import java.util.List;

public class CommunityListAdapter extends BaseAdapter {

	private Activity activity;
	// data
	private List<CommunityBean> itemBeanList;

	@Override
	public int getCount() {
		// The row count always follows the current size of the list passed in.
		return itemBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// No item is returned here; callers get the bean from the row view's tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * construction
	 * 
	 * @param activity
	 * @param itemBeanList
	 */
	public CommunityListAdapter(Activity activity,
			List<CommunityBean> itemBeanList) {
		super();
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A recycled row is reused as it is; each field is overwritten below, so nothing from its
		// previous item stays visible.
		if (view == null) {
			// view
			LayoutInflater inflater = activity.getLayoutInflater();
			try {
				view = inflater.inflate(R.layout.community_list_item, null);
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}
		}
		// img
		try {
			ImageView iv = (ImageView) view
					.findViewById(R.id.community_list_item_imageview);
			TextView nameTextView = (TextView) view
					.findViewById(R.id.community_list_item_title_textview);
			TextView descTextView = (TextView) view
					.findViewById(R.id.community_list_item_desc_textview);
			TextView urlTextView = (TextView) view
					.findViewById(R.id.community_list_item_url_textview);
			CommunityBean item = itemBeanList.get(position);
			// A null or empty picture path shows the bundled default icon; otherwise
			// ImageLoaderUtil gets both the path and the url to fill the image view.
			if (item.getPicPath() == null || item.getPicPath().equals("")) {
				//  local
				iv.setImageResource(R.drawable.community_default_icon);
			} else {
				ImageLoaderUtil.instance.setImageDrawable(item.getPicPath(),
						item.getPicUrl(), iv, true);
			}
			nameTextView.setText(item.getName());
			descTextView.setText(item.getDesc());
			urlTextView.setText(item.getUrl());
			// Read back by the item click and long-click listeners to find which community a row
			// shows.
			view.setTag(item);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

		return view;
	}

}
