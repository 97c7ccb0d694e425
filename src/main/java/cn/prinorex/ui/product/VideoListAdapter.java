/*
 * Feeds a list view one row per VideoBean, reusing recycled rows and filling each one with the
 * bean's cover bitmap and description. getItem returns null and getItemId returns 0, so code
 * handling a row must read its bean from the row's tag.
 */
package cn.prinorex.ui.product;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.VideoBean;

import java.util.List;

/**
 * 视频列表adapter
 *
 */
public class VideoListAdapter extends BaseAdapter {
	private Activity activity;
	
	
	// 视频对象列表
	private List<VideoBean> videoBeanList;

	public VideoListAdapter(Activity activity, List<VideoBean> videoBeanList) {
		this.videoBeanList = videoBeanList;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The row count equals the list size, so a null list throws here.
		return videoBeanList.size();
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
		View rowView = convertView;
		
		try {
			VideoBean vb = videoBeanList.get(position);

			// A recycled row is reused as it is; only a missing one is inflated.
			if(rowView == null){
				rowView = activity.getLayoutInflater()
						.inflate(R.layout.product_video_list_item, null);
			}
			
			ImageView iv = (ImageView)rowView.findViewById(R.id.product_video_cover);
			
			iv.setImageBitmap(vb.getCoverBitmap());
			
			TextView tv = (TextView)rowView.findViewById(R.id.product_video_textview);
			
			tv.setText(vb.getDesc());
			
			// The tag is replaced on each reuse, so a recycled row carries the bean it currently
			// shows.
			rowView.setTag(vb);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

		return rowView;
	}

}
