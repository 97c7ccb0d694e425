/*
 * Base for loading overlays; subclasses set mContext and call initUI from their own constructors,
 * because this constructor does neither.
 */
package cn.norvevik.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public abstract class LoadingView extends FrameLayout {
	protected abstract void initUI(Bitmap sourceBitmap);

	public LoadingView(Context context) {
		super(context);
	}

	protected Context mContext;

	protected class AppFrameLayout extends FrameLayout {
		public AppFrameLayout(Context context) {
			super(context);
		}

		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			return true;
		}
	}

}
