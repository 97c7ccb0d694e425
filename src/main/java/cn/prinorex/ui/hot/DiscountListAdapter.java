/*
 * Builds list rows from discount beans in the same way as the company list. Each getView call
 * inflates a new row and sets a status icon from the read and hot flags. It keeps or removes the
 * head image, then trims title and description to a character limit worked out from screen width
 * and text size.
 */
package cn.prinorex.ui.hot;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.DiscountInfoBean;
import cn.prinorex.dataaccess.bean.HotBaseBean;
import cn.prinorex.util.AppUtil;
import cn.prinorex.util.Constants;
import cn.prinorex.util.ImageLoaderUtil;

import java.util.List;

/**
 * 热评列表Adapter.
 * @packageName cn.prinorex.ui.hot
 */
public class DiscountListAdapter extends BaseAdapter{
	/**
	 * The source of every row; getCount returns its size and getView indexes it by position.
	 */
	private List<DiscountInfoBean> itemBeanList;
	private Activity activity;
	
	/**
	 * The activity is used only for its layout inflater; the list is held as passed.
	 */
	public DiscountListAdapter(Activity activity, List<DiscountInfoBean> itemBeanList) {
		super();
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return itemBeanList.size();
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
		View rowView = null;
        // 每次都重新加载布局，不复用 convertView（下面可能会移除头像视图）
        // 获取自定义 Layout
        LayoutInflater inflater = activity.getLayoutInflater();
        try {
        	rowView = inflater.inflate(R.layout.hotinfo_list_item,null);
        }
        catch(Exception ex) {
        	Log.e("norvevik", ex.getMessage());
        }
        
        LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.list_item_head_layout);
        TextView titleTv = (TextView) rowView.findViewById(R.id.hot_recommend_list_item_title_textview);
        TextView descTv = (TextView) rowView.findViewById(R.id.hot_recommend_list_item_desc_textview);
        ImageView statusIv = (ImageView) rowView.findViewById(R.id.list_item_status_image);
        ImageView headIv = (ImageView) rowView.findViewById(R.id.list_item_head_image);
        
        descTv.setLines(1);
        
        // The bean is handled as a HotBaseBean, so only the shared fields and flags matter here.
        HotBaseBean hotBaseBean=itemBeanList.get(position);
        // Being read overrides the hot flag: any read item shows hot_default_icon whether it is
        // hot or not.
        if (hotBaseBean.isRead() == false) {
        	if (hotBaseBean.isHot()) {
        		statusIv.setImageResource(R.drawable.left_btn_bg);
        	} else {
        		statusIv.setImageResource(R.drawable.none);
        	}
        } else {
        	statusIv.setImageResource(R.drawable.hot_default_icon);
        }
        
        // With no picture name the head view is removed and the text keeps the full width; with
        // one, the text gets 0.75 of it.
        float headWidthCoffient = 1f;
        if (hotBaseBean.getPic() == null || hotBaseBean.getPic().equals("")) {
        	ll.removeViewInLayout(headIv);
        } else {
        	headWidthCoffient = 0.75f;
        	ImageLoaderUtil.instance.setImageDrawable(hotBaseBean.getPicPath(), hotBaseBean.getPic(), headIv, true);
        }
        
        // The title and description limits share the same width and differ only by text size. For
        // example, a 1080 screen and a 60 px icon with no image leave 1020 px for both.
        int titleCount = AppUtil.getWordCount((int)((Constants.SCREEN_WIDTH - statusIv.getDrawable().getIntrinsicWidth()) * headWidthCoffient), titleTv.getTextSize());
        int descCount = AppUtil.getWordCount((int)((Constants.SCREEN_WIDTH - statusIv.getDrawable().getIntrinsicWidth()) * headWidthCoffient), descTv.getTextSize());
        
        String title = hotBaseBean.getTitle();
        String desc = hotBaseBean.getDesc();
        
        // Titles and descriptions must not be null. Text at or under the limit is shown whole; for
        // example, a 20-character description with a limit of 25 is not cut.
        if (hotBaseBean.getTitle().length() > titleCount) {
        	title = (hotBaseBean.getTitle().substring(0, titleCount) + "..."); 
        }
        if (hotBaseBean.getDesc().length() > descCount) {
        	desc = (hotBaseBean.getDesc().substring(0, descCount) + "...");
        }
        
        titleTv.setText(title);
        descTv.setText(desc);
        
        // The row carries its bean as a tag so code holding the view can get the item.
        rowView.setTag(hotBaseBean);
        return rowView;
	}

}
