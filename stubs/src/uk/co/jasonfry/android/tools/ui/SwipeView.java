/*
 * Stands in for SwipeView of the uk.co.jasonfry.android.tools swipe widget library (not served by any
 * registry): a horizontal scroll over a row of pages, each as wide as the view. Pages go into the
 * child container through addView(View). A drag snaps to the next or previous page when let go
 * (or back to its own), a tap reaches the page under it, and a page change moves the page dots and
 * is told to the OnPageChangedListener.
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeView extends HorizontalScrollView {

	private LinearLayout mLinearLayout;
	private int mPageWidth;
	private int mCurrentPage = 0;
	private PageControl mPageControl = null;
	private OnPageChangedListener mOnPageChangedListener = null;

	public SwipeView(Context context) {
		super(context);
		initSwipeView();
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSwipeView();
	}

	private void initSwipeView() {
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		mPageWidth = getResources().getDisplayMetrics().widthPixels;
		mLinearLayout = new LinearLayout(getContext());
		mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		super.addView(mLinearLayout, -1, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/** Adds a page at the end. */
	@Override
	public void addView(View child) {
		mLinearLayout.addView(child, new LinearLayout.LayoutParams(mPageWidth, LayoutParams.MATCH_PARENT));
		if (mPageControl != null) {
			mPageControl.setPageCount(getPageCount());
		}
	}

	public LinearLayout getChildContainer() {
		return mLinearLayout;
	}

	public int getPageCount() {
		return mLinearLayout.getChildCount();
	}

	public PageControl getPageControl() {
		return mPageControl;
	}

	public void setPageControl(PageControl pageControl) {
		mPageControl = pageControl;
		pageControl.setPageCount(getPageCount());
		pageControl.setCurrentPage(mCurrentPage);
	}

	public void setOnPageChangedListener(OnPageChangedListener onPageChangedListener) {
		mOnPageChangedListener = onPageChangedListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (width > 0 && width != mPageWidth) {
			mPageWidth = width;
			for (int i = 0; i < getPageCount(); i++) {
				mLinearLayout.getChildAt(i).getLayoutParams().width = width;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(mCurrentPage * mPageWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// let go: a drag past a fifth of the page width moves one page, a shorter one goes back;
		// the drag is measured before the scroll view handles the release, which can move it
		int offset = getScrollX() - mCurrentPage * mPageWidth;
		boolean handled = super.onTouchEvent(ev);
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			int page = mCurrentPage;
			if (offset > mPageWidth / 5 && page < getPageCount() - 1) {
				page++;
			} else if (offset < -mPageWidth / 5 && page > 0) {
				page--;
			}
			smoothScrollTo(page * mPageWidth, 0);
			if (page != mCurrentPage) {
				int oldPage = mCurrentPage;
				mCurrentPage = page;
				if (mPageControl != null) {
					mPageControl.setCurrentPage(page);
				}
				if (mOnPageChangedListener != null) {
					mOnPageChangedListener.onPageChanged(oldPage, page);
				}
			}
			return true;
		}
		return handled;
	}

	public interface OnPageChangedListener {
		void onPageChanged(int oldPage, int newPage);
	}
}
