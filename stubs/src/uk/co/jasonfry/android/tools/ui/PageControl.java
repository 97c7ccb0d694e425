/*
 * Stands in for PageControl of the uk.co.jasonfry.android.tools swipe widget library (not served by
 * any registry): a row of page dots, one per page of its SwipeView, the current one in another colour.
 */
package uk.co.jasonfry.android.tools.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PageControl extends LinearLayout {

	private int mCurrentPage = 0;

	public PageControl(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public PageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setPageCount(int pageCount) {
		removeAllViews();
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < pageCount; i++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size / 2, size / 2, size / 2);
			addView(new View(getContext()), lp);
		}
		setCurrentPage(mCurrentPage);
	}

	public void setCurrentPage(int currentPage) {
		mCurrentPage = currentPage;
		for (int i = 0; i < getChildCount(); i++) {
			ShapeDrawable dot = new ShapeDrawable(new OvalShape());
			dot.getPaint().setColor(i == currentPage ? 0xFF3399FF : Color.LTGRAY);
			getChildAt(i).setBackgroundDrawable(dot);
		}
	}
}
