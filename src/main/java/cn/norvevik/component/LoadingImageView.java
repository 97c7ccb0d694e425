/*
 * Shows a bitmap with a centred spinner over it, in a full-size layer that swallows touches. The
 * constructor creates the image view before calling initUI, which fills the image and stacks it at
 * index 0 with the spinner layer at index 1.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import cn.prinorex.common.util.FileLog;

public class LoadingImageView extends LoadingView {
	private ImageView iv;

	public LoadingImageView(Context context, Bitmap bitmap) {
		super(context);
		this.mContext = context;
		iv = new ImageView(context);
		initUI(bitmap);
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

			iv.setImageBitmap(sourceBitmap);
			iv.setAdjustViewBounds(true);

			addView(iv, 0);
			fl.addView(pb);
			// Index 1 puts the touch-consuming layer above the image, so taps do not reach it.
			addView(fl, 1);
		} catch (Exception e) {
			FileLog.log("CategoryView.initUI " + e.getMessage());
		}
	}
}
