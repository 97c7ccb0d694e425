/*
 * Turns a list of company beans into rows for a list view. Each getView call inflates the shared
 * hot-info row layout and picks a status icon from the bean's read and hot flags. It then shows or
 * drops the head image and cuts the title and description to fit the width that is left. The row
 * count comes straight from the list given to the constructor.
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
import cn.prinorex.dataaccess.bean.CompanyInfoBean;
import cn.prinorex.dataaccess.bean.HotBaseBean;
import cn.prinorex.util.AppUtil;
import cn.prinorex.util.Constants;
import cn.prinorex.util.ImageLoaderUtil;

import java.util.List;

/**
 * 热评列表Adapter.
 * @packageName cn.prinorex.ui.hot
 */
public class CompanyListAdapter extends BaseAdapter{
	/**
	 * Rows are read from this list by position, and getCount returns its size, so it must not be
	 * null.
	 */
	private List<CompanyInfoBean> itemBeanList;
	private Activity activity;
	
	/**
	 * Both arguments are kept as given; the activity only supplies the layout inflater for each
	 * row.
	 */
	public CompanyListAdapter(Activity activity, List<CompanyInfoBean> itemBeanList) {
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
        
        // Only HotBaseBean members are used below, so the same row logic serves any bean of that
        // base type.
        HotBaseBean hotBaseBean=itemBeanList.get(position);
        // A read item gets hot_default_icon; an unread hot item gets left_btn_bg; an unread,
        // non-hot item gets none.
        if (hotBaseBean.isRead() == false) {
        	if (hotBaseBean.isHot()) {
        		statusIv.setImageResource(R.drawable.left_btn_bg);
        	} else {
        		statusIv.setImageResource(R.drawable.none);
        	}
        } else {
        	statusIv.setImageResource(R.drawable.hot_default_icon);
        }
        
        // Scales the width left for text: full width when there is no head image, three quarters
        // when one is shown.
        float headWidthCoffient = 1f;
        if (hotBaseBean.getPic() == null || hotBaseBean.getPic().equals("")) {
        	ll.removeViewInLayout(headIv);
        } else {
        	headWidthCoffient = 0.75f;
        	ImageLoaderUtil.instance.setImageDrawable(hotBaseBean.getPicPath(), hotBaseBean.getPic(), headIv, true);
        }
        
        // Text width is the screen width minus the status icon's intrinsic width, times the
        // coefficient. For example, 720 and 40 with an image give (720-40)*0.75 = 510 px, which
        // goes to AppUtil.getWordCount with the text size to get a character limit.
        int titleCount = AppUtil.getWordCount((int)((Constants.SCREEN_WIDTH - statusIv.getDrawable().getIntrinsicWidth()) * headWidthCoffient), titleTv.getTextSize());
        int descCount = AppUtil.getWordCount((int)((Constants.SCREEN_WIDTH - statusIv.getDrawable().getIntrinsicWidth()) * headWidthCoffient), descTv.getTextSize());
        
        String title = hotBaseBean.getTitle();
        String desc = hotBaseBean.getDesc();
        
        // A longer title keeps its first titleCount characters plus "..."; a limit of 10 on a
        // 14-character title shows 13 characters.
        if (hotBaseBean.getTitle().length() > titleCount) {
        	title = (hotBaseBean.getTitle().substring(0, titleCount) + "..."); 
        }
        if (hotBaseBean.getDesc().length() > descCount) {
        	desc = (hotBaseBean.getDesc().substring(0, descCount) + "...");
        }
        
        titleTv.setText(title);
        descTv.setText(desc);
        
        // Storing the bean as the tag lets it be read back from the row view.
        rowView.setTag(hotBaseBean);
        return rowView;
	}

}
