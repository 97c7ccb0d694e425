/*
 * Shows a detail page with a logo and body text taken from the launching Intent, followed by one
 * contact block per branch fetched from MoreServiceimpl. onCreate binds the views and then calls
 * initContent, which fills the logo and text and loads the branch list. It then calls
 * initBranchView, which appends one row per branch built by getView. A single shared click
 * listener either closes the page (back button) or opens the dialer with the number stored in the
 * tapped view's tag. onStart registers the inherited dataReceiver for an action named after this
 * class.
 */
package cn.prinorex.ui.more;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.prinorex.BaseActivity;
import cn.prinorex.R;
import cn.prinorex.dataaccess.bean.AboutBodyBean;
import cn.prinorex.dataaccess.bean.Branch;
import cn.prinorex.service.more.MoreServiceimpl;
import cn.prinorex.util.ImageLoaderUtil;
import cn.norvevik.component.LoadingUI;

import java.util.List;

public class AboutUsDetailActivity extends BaseActivity {
	/** logo */
	private ImageView logoImageView;
	/** 内容 */
	private TextView contentTextView;
	/** 分公司列表 */
	private LinearLayout branchLinearLayout;
	/** 返回按钮 */
	private ImageView backButton;

	/**
	 * Read from the launching Intent's "AboutBodyBean" extra; initContent dereferences it, so a
	 * missing extra makes setup throw into the catch in onCreate.
	 */
	private AboutBodyBean aboutBodyBean;
	/**
	 * Filled by initContent and read by initBranchView and getView, so initContent must run first.
	 */
	private List<Branch> branchList;
	private LoadingUI loadingUI;
	private android.widget.RelativeLayout relativeLayout;
	/**
	 * Wrap-content params used to add loadingUI to relativeLayout.
	 */
	private RelativeLayout.LayoutParams pbLP;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Any exception during setup is only logged, so the page may show partially filled.
		try {
			setContentView(R.layout.about_us_detail);
			aboutBodyBean = getIntent()
					.getParcelableExtra("AboutBodyBean");
			backButton = (ImageView) this
					.findViewById(R.id.about_us_detail_top_back_Button);
			backButton.setOnClickListener(onClickListener);
			logoImageView = (ImageView) this
					.findViewById(R.id.about_us_detail_logo_imageview);
			contentTextView = (TextView) this
					.findViewById(R.id.about_us_detail_content_textview);
			branchLinearLayout = (LinearLayout) this
					.findViewById(R.id.about_us_detail_branch_linearlayout);
			relativeLayout=(RelativeLayout) this
					.findViewById(R.id.about_us_detail_relativeLayout);
			
			loadingUI=new LoadingUI(this,
					this.getResources().getString(R.string.loading_tip));
			pbLP = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			this.relativeLayout.addView(
					loadingUI,
					pbLP);
			// Order matters: initContent loads branchList, which initBranchView iterates.
			initContent();
			initBranchView();
		} catch (Exception e) {
			Log.e("norvevik", "" + e.getMessage());
		}
		// Runs whether or not setup threw, so the loading view is taken off once onCreate's
		// synchronous work ends.
		this.relativeLayout.removeView(loadingUI);
	}

	private void initContent() {
		ImageLoaderUtil.instance.setImageDrawable(aboutBodyBean.getLogoPath(),
				aboutBodyBean.getLogoUrl(), logoImageView, true);
		contentTextView.setText(aboutBodyBean.getContent());
		MoreServiceimpl moreServiceimpl = new MoreServiceimpl(this);
		branchList = moreServiceimpl.getBranchList();
	}

	private void initBranchView() {
		// Rows are appended in list order; an empty list adds no rows.
		for (int i = 0; i < branchList.size(); i++) {
			branchLinearLayout.addView(getView(i));
		}
	}

	/**
	 * Inflates one branch row and fills only the fields whose value is non-null and non-empty,
	 * adding dynamically created TextViews to placeholder layouts in the row. Errors are logged
	 * and the row built so far is returned, which is null if inflation itself failed.
	 */
	private View getView(int position) {
		LayoutInflater inflater = getLayoutInflater();
		View rowView = null;
		try {
			Branch branch = branchList.get(position);
			rowView = inflater.inflate(
					R.layout.about_us_detial_branch_list_item, null);
			LinearLayout fieldLayout;
			TextView textView;
			// 公司名称
			if (branch.getCompanyName() != null
					&& !branch.getCompanyName().equals("")) {
				fieldLayout = (LinearLayout) rowView
						.findViewById(R.id.about_us_detail_branch_company);
				textView = new TextView(this);
				textView.setTextColor(getResources().getColor(
						R.color.about_us_detail_branch_content));
				textView.setText(branch.getCompanyName());
				fieldLayout.addView(textView);
			}

			// 联系人
			if (branch.getName() != null && !branch.getName().equals("")) {
				fieldLayout = (LinearLayout) rowView
						.findViewById(R.id.about_us_detail_branch_contacter);
				TextView contacterTextView = new TextView(this);
				contacterTextView.setTextColor(getResources().getColor(
						R.color.about_us_detail_branch_content));
				contacterTextView.setText(getResources().getString(
						R.string.concacter));
				textView = new TextView(this);
				textView.setTextColor(getResources().getColor(
						R.color.about_us_detail_branch_content));
				textView.setText(branch.getName());
				fieldLayout.addView(contacterTextView);
				fieldLayout.addView(textView);
			}

			// 联系电话 (shown when there is a phone or a mobile number)
			if ((branch.getTel() != null && !branch.getTel().equals(""))
					|| (branch.getMobile() != null && !branch.getMobile().equals(""))) {
				RelativeLayout relativeLayout = (RelativeLayout) rowView
						.findViewById(R.id.about_us_detail_branch_contact_number);
				LayoutParams labelParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				LayoutParams telParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				LayoutParams mobileParams = new LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);

				TextView numberLabelTextView = new TextView(this);
				numberLabelTextView.setTextColor(getResources().getColor(
						R.color.about_us_detail_branch_content));
				numberLabelTextView.setText(getResources().getString(
						R.string.contact_number));
				// Ids 1 and 2 only need to be unique inside this row's RelativeLayout. The rules
				// on telParams and mobileParams refer to them, so changing an id means changing those rules too.
				numberLabelTextView.setId(1);

				TextView telTextView = new TextView(this);
				telTextView.setId(2);
				telTextView.setTextColor(getResources().getColor(
						R.color.about_us_detail_tel));
				telTextView.setText(branch.getTel());
				telTextView.setTag(branch.getTel());
				telTextView.setOnClickListener(onClickListener);
				// Places the tel number to the right of the label and bottom-aligned with it, so
				// they share a baseline-like edge.
				telParams.addRule(RelativeLayout.RIGHT_OF, 1);
				telParams.addRule(RelativeLayout.ALIGN_BOTTOM, 1);

				TextView mobileTextView = new TextView(this);
				mobileTextView.setText(branch.getMobile());
				mobileTextView.setTag(branch.getMobile());
				mobileTextView.setTextColor(getResources().getColor(
						R.color.about_us_detail_tel));
				mobileTextView.setOnClickListener(onClickListener);
				// Stacks the mobile number under the tel number, left-aligned with it, forming a
				// column beside the label.
				mobileParams.addRule(RelativeLayout.BELOW, 2);
				mobileParams.addRule(RelativeLayout.ALIGN_LEFT, 2);
				relativeLayout.addView(numberLabelTextView, labelParams);
				relativeLayout.addView(telTextView, telParams);
				relativeLayout.addView(mobileTextView, mobileParams);
			}

			// 传真号码
			if (branch.getFax() != null && !branch.getFax().equals("")) {
				fieldLayout = (LinearLayout) rowView
						.findViewById(R.id.about_us_detail_branch_fax_number);
				TextView faxLabelTextView = new TextView(this);
				faxLabelTextView.setText(this.getResources().getString(
						R.string.fax_number));
				faxLabelTextView.setTextColor(getResources().getColor(
						R.color.about_us_detail_branch_content));
				textView = new TextView(this);
				textView.setTextColor(getResources().getColor(
						R.color.about_us_detail_branch_content));
				textView.setText(branch.getFax());
				fieldLayout.addView(faxLabelTextView);
				fieldLayout.addView(textView);
			}

			// 公司地址
			if (branch.getAddress() != null && !branch.getAddress().equals("")) {
				fieldLayout = (LinearLayout) rowView
						.findViewById(R.id.about_us_detail_branch_company_address);
				textView = new TextView(this);
				textView.setText(branch.getAddress());
				textView.setTextColor(getResources().getColor(
						R.color.about_us_detail_branch_content));
				fieldLayout.addView(textView);
			}

			// A divider goes under every row except the last; with 3 branches, rows 0 and 1 get a
			// line and row 2 does not.
			if (position < branchList.size() - 1) {
				fieldLayout = (LinearLayout) rowView
						.findViewById(R.id.about_us_detail_branch_line);
				View view = new View(this);
				view.setBackgroundColor(getResources().getColor(
						R.color.about_us_detail_branch_line));
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						2);
				view.setLayoutParams(lp);
				fieldLayout.addView(view);
			}

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

		return rowView;
	}

	/**
	 * Shared by the back button and every tel/mobile view; views other than the back button are
	 * treated as numbers via their tag.
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {

			// The tel views carry id 2 and the mobile views keep the default id, so both fall
			// through to the default branch.
			switch (view.getId()) {
			case R.id.about_us_detail_top_back_Button:
				finish();
				break;
			default:
				String number = (String) view.getTag();
				// An empty phone or mobile view has nothing to dial.
				if (number != null && !number.equals(""))
					ringUp(number);
			}
		}

	};

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself,
	 * so no call permission is needed.
	 */
	private void ringUp(String num) {
		Uri uri = Uri.parse("tel:" + num);
		Intent intent = new Intent(Intent.ACTION_DIAL, uri);
		startActivity(intent);
	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		// The filter's only action is this class's fully qualified name, so the receiver gets only
		// broadcasts sent with that exact action string.
		filter.addAction(AboutUsDetailActivity.class.getName());
		registerReceiver(dataReceiver, filter);
	}
}
