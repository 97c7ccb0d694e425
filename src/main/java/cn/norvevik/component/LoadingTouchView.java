/*
 * Uses the same layered loading layout with a TouchView at the bottom. The constructor sets the
 * TouchView's id, click listener and a placeholder image. Then initUI replaces that image with
 * sourceBitmap and adds the spinner layer above it.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import cn.prinorex.common.util.FileLog;
import cn.fenmefen.R;

public class LoadingTouchView extends LoadingView {

	private TouchView tv;

	public LoadingTouchView(Context context, Bitmap sourceBitmap, int width,
			int height, View.OnClickListener onClickListener) {
		super(context);
		this.mContext = context;
		tv = new TouchView(context, width, height, onClickListener);
		// Id 1 lets code holding this layout find the TouchView with findViewById.
		tv.setId(1);
		tv.setOnClickListening(onClickListener);
		tv.setAdjustViewBounds(true);
		tv.setImageResource(R.drawable.pretty_big_default);
		initUI(sourceBitmap);
	}

	@Override
	protected void initUI(Bitmap sourceBitmap) {
		try {
			FrameLayout fl = new AppFrameLayout(this.mContext);
			FrameLayout.LayoutParams lpf = new FrameLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			lpf.gravity = Gravity.CENTER;
			fl.setLayoutParams(lpf);

			ProgressBar pb = new ProgressBar(this.mContext);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.CENTER;
			pb.setLayoutParams(lp);

			tv.setImageBitmap(sourceBitmap);
			tv.setAdjustViewBounds(true);
			// The layer at index 1 fills the frame and consumes touches, so the TouchView below
			// gets none while that layer is attached.
			addView(tv, 0);
			fl.addView(pb);
			addView(fl, 1);
		} catch (Exception e) {
			FileLog.log("CategoryView.initUI " + e.getMessage());
		}
	}
}
