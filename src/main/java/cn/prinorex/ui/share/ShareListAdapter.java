/*
 * Binds the share rows built by ShareListActivity to a ListView, using one share_list_item layout
 * per bean to show its icon, title and description. getItem and getItemId return fixed values, so
 * the click handler identifies a row by its position and by the view tag set here, not through the
 * adapter.
 */
package cn.prinorex.ui.share;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.ShareBaseBean;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {

	private List<ShareBaseBean> itemBeanList;
	private Activity activity;
	
	@Override
	public int getCount() {
		return itemBeanList.size();
	}

	/**
	 * Keeps the caller's list; getCount reads its size on each call, so the list must not be null.
	 */
	public ShareListAdapter(Activity activity,List<ShareBaseBean> itemBeanList){
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}
	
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
		View resView = convertView;
		// A new row is inflated only when there is no recycled convertView; either way its
		// contents and tag are filled in for this position.
		// 得到listView选项布局显示的View视图
		LayoutInflater layoutInflater = activity.getLayoutInflater();
		try{
			if( convertView == null )
				resView = layoutInflater.inflate( R.layout.share_list_item, null );
			// 包含图标、标题和描述的listView_item
			ImageView itemIcon = (ImageView) resView.findViewById( R.id.share_list_item_imageview );
			TextView title = (TextView) resView.findViewById( R.id.share_list_item_title_textview );
			TextView desc = (TextView)resView.findViewById( R.id.share_list_item_desc_textview );
			ShareBaseBean itemBean = itemBeanList.get( position );
			itemIcon.setImageDrawable( itemBean.getIcon() );
			title.setText( itemBean.getTitle() );
			desc.setText( itemBean.getDesc() );
			// The tag lets onItemClick read this row's bean back with view.getTag().
			resView.setTag( itemBean );
		} catch( Exception  e ){
			// A failure while binding is logged, and the view is still returned, possibly unfilled
			// or, if inflation failed, null.
			Log.e( "appshare", e.getMessage() );
		}
		return resView;
	}
}
