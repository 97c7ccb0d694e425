/*
 * Builds a horizontal tab strip that shows at most three text items at a time between image
 * buttons at the left and right edges. initUI creates every item, and changeItems fills the centre
 * layout with the window of three that starts at beginIndex. When there are more than three items,
 * the side buttons shift that window one step. Tapping an item moves the highlight from
 * selectedIndex to that item and reports its index. The AttributeSet constructor builds nothing,
 * so initUI must run before the view is shown or clicked.
 */
package cn.norvevik.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prinorex.common.util.FileLog;
import cn.prinorex.util.Constants;
import cn.fenmefen.R;

public class CategoryView extends RelativeLayout {

	private OnCategoryItemClickListener onItemClickListener;
	private ImageView leftBtn, rightBtn;
	private TextView[] items;
	private LinearLayout contentLayout;
	/**
	 * selectedIndex indexes items, not the visible window; beginIndex is the first item shown.
	 */
	private int selectedIndex;
	private int beginIndex;
	/**
	 * The side buttons use these as view ids, which lrClickListener switches on: 0 is left and 1
	 * is right.
	 */
	private final int ivID[] = { 0, 1 };
	private boolean isMove = false;

	private Context mContext;

	public CategoryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;

	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			items[selectedIndex].setBackgroundResource(R.drawable.category_btn);
			items[selectedIndex].setTextColor(mContext.getResources().getColor(
					R.color.category_not_select_text));
			// The tag holds the index set in initUI, so the menu index is read from the view
			// rather than from its place on screen.
			selectedIndex = Integer.valueOf(v.getTag().toString());
			items[selectedIndex]
					.setBackgroundResource(R.drawable.category_btn_selected);
			items[selectedIndex].setTextColor(mContext.getResources().getColor(
					R.color.category_select_text));
			// The listener given to initUI must not be null, because it is called on every tap.
			onItemClickListener.onItemClick(selectedIndex);
		}
	};

	private View.OnClickListener lrClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (isMove) {
				switch (v.getId()) {
				case 0:
					if (beginIndex > 0) {
						beginIndex--;
					} else {
						beginIndex = 0;
					}
					break;
				case 1:
					// The window moves right only while the last shown item, beginIndex + 2, comes
					// before the final item; otherwise it clamps to the last full window. With 5
					// items, beginIndex 1 gives 3 < 4, so it becomes 2. At 2, the test 4 < 4 fails
					// and beginIndex stays 5 - 3 = 2.
					if ((beginIndex + 2) < (items.length - 1)) {
						beginIndex++;
					} else {
						beginIndex = items.length - 3;
					}
					break;

				default:
					break;
				}
				changeItems(false);
			}
		}
	};

	public CategoryView(Context context, String str_menu[],
                        OnCategoryItemClickListener onItemClickListener) {
		super(context);
		this.mContext = context;
		initUI(str_menu, onItemClickListener);
	}

	public void initUI(String str_menu[],
                       OnCategoryItemClickListener onItemClickListener) {
		try {
			items = new TextView[str_menu.length];
			this.onItemClickListener = onItemClickListener;
			selectedIndex = beginIndex = 0;

			if (str_menu.length > 3) {
				isMove = true;
			}

			leftBtn = new ImageView(mContext);
			leftBtn.setId(ivID[0]);
			leftBtn.setOnClickListener(lrClickListener);
			leftBtn.setImageResource(R.drawable.category_side_bg);

			RelativeLayout.LayoutParams lp_left = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.addView(leftBtn, lp_left);

			rightBtn = new ImageView(mContext);
			rightBtn.setId(ivID[1]);
			rightBtn.setOnClickListener(lrClickListener);
			rightBtn.setImageResource(R.drawable.category_side_bg);
			leftBtn.setImageResource(R.drawable.category_side_bg);

			RelativeLayout.LayoutParams lp_right = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			this.addView(rightBtn, lp_right);

			if (isMove) {
				// These images must be set before lp_content is built, because the content width
				// is measured from the left button's drawable.
				leftBtn.setImageResource(R.drawable.category_left);
				rightBtn.setImageResource(R.drawable.category_right);
			}

			contentLayout = new LinearLayout(mContext);

			// Room for both side buttons is reserved by taking twice the left image's intrinsic
			// width off the screen width.
			RelativeLayout.LayoutParams lp_content = new RelativeLayout.LayoutParams(
					Constants.SCREEN_WIDTH - leftBtn.getDrawable().getIntrinsicWidth()*2,
					LayoutParams.WRAP_CONTENT);
			lp_content.addRule(RelativeLayout.CENTER_IN_PARENT);
			contentLayout.setGravity(Gravity.CENTER_VERTICAL);
			contentLayout.setOrientation(0xd);
			// 增加选项内容布局(水平)
			this.addView(contentLayout, lp_content);

			for (int i = 0; i < str_menu.length; i++) {
				items[i] = new TextView(mContext);
				items[i].setTag(i);
				items[i].setTextSize(18);
				items[i].setTextColor(mContext.getResources().getColor(
						R.color.category_not_select_text));
				items[i].setText(str_menu[i]);
				items[i].setGravity(Gravity.CENTER);
				items[i].setBackgroundResource(R.drawable.category_btn);
				items[i].setOnClickListener(itemClickListener);
			}
			// true gives item 0 the selected look, because selectedIndex was reset to 0 above.
			changeItems(true);
		} catch (Exception e) {
			FileLog.log("CategoryView.initUI " + e.getMessage());
		}
	}

	
	private void changeItems(boolean ifFirst) {
		// Detaching the old window first lets the same TextViews be added again without a parent
		// already set.
		contentLayout.removeAllViews();

		if (ifFirst) {
			items[selectedIndex]
					.setBackgroundResource(R.drawable.category_btn_selected);
			items[selectedIndex].setTextColor(mContext.getResources().getColor(
					R.color.category_select_text));
		}
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ll.gravity = Gravity.CENTER;
		ll.weight = 1;

		// With three or more items, the strip shows items[beginIndex] to items[beginIndex + 2];
		// for example, beginIndex 3 shows items 3, 4 and 5.
		if (items.length >= 3) {
			for (int i = 0; i < 3; i++) {
				contentLayout.addView(items[beginIndex + i], ll);
			}
		} else {
			for (int i = 0; i < items.length; i++) {
				contentLayout.addView(items[i], ll);
			}
		}
	}

	public interface OnCategoryItemClickListener {
		public void onItemClick(int selectIndex);
	}
}
