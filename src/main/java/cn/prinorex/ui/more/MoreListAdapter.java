/*
 * Turns the moreList beans into list rows, inflating one more_list_item per position and showing
 * the bean's icon, title and desc. Each row view carries its bean as a tag, which the activity's
 * click listener reads to decide what a tap does.
 */
package cn.prinorex.ui.more;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.AboutBodyBean;
import cn.prinorex.dataaccess.bean.MoreBaseBean;

import java.util.List;

public class MoreListAdapter extends BaseAdapter {

	/**
	 * Passed by reference from the activity, so getCount follows that list's size.
	 */
	private List<MoreBaseBean> itemBeanList;
	private Activity activity;
	
	@Override
	public int getCount() {

		 return itemBeanList.size();
	}

	public MoreListAdapter(Activity activity, List<MoreBaseBean> itemBeanList) {

		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	/**
	 * Beans are not exposed through getItem; callers take the bean from the row's tag instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; a new row is inflated on every call.
		View rowView = null;
		if (rowView == null) {
			LayoutInflater layoutInflater = activity.getLayoutInflater();
			try {
				rowView = layoutInflater.inflate(R.layout.more_list_item, null);
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());

			}
			
			ImageView iconView = (ImageView) rowView.findViewById(R.id.more_list_item_imageview);
			TextView titleTv = (TextView) rowView.findViewById(R.id.more_list_item_title_textview);
			TextView descTv = (TextView) rowView.findViewById(R.id.more_list_item_desc_textview);

			// Both branches fill the row the same way. A null entry matches neither, so its row
			// gets no tag and a tap on it does nothing.
			if(itemBeanList.get(position) instanceof AboutBodyBean){
				AboutBodyBean aboutBodyBean = (AboutBodyBean) itemBeanList.get(position);
				iconView.setImageDrawable(aboutBodyBean.getIcon());
				titleTv.setText(aboutBodyBean.getTitle());
				descTv.setText(aboutBodyBean.getDesc());
				rowView.setTag(aboutBodyBean);
			}else if(itemBeanList.get(position) instanceof MoreBaseBean){
				MoreBaseBean moreBaseBean = itemBeanList.get(position);
				iconView.setImageDrawable(moreBaseBean.getIcon());
				titleTv.setText(moreBaseBean.getTitle());
				descTv.setText(moreBaseBean.getDesc());
				rowView.setTag(moreBaseBean);
			}
			

		}

		return rowView;

	}

}
