/*
 * Binds the mixed list of contact beans to service_list_item rows. For each bean type it fills
 * icon, title, phone, email and description, and removes the fields that type lacks or leaves
 * empty. Each row gets its bean as its tag, which ServiceIndexActivity's click listener reads to
 * choose an action. getItem returns null, so callers reach a row's data through that tag.
 */
package cn.prinorex.ui.service;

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
import cn.prinorex.dataaccess.bean.Branch;
import cn.prinorex.dataaccess.bean.BusinessTalkBean;
import cn.prinorex.dataaccess.bean.HotlineBean;
import cn.prinorex.dataaccess.bean.MyServiceBean;
import cn.prinorex.dataaccess.bean.SendEmailBean;
import cn.prinorex.dataaccess.bean.ServiceBaseBean;
import cn.prinorex.util.AppUtil;
import cn.prinorex.util.ImageLoaderUtil;

import java.util.List;

/**
 * 显示业务联系人的<br>
 * ListView adapter class
 */
public class ServiceListAdapter extends BaseAdapter {
	/** 充当上下文 */
	private Activity activity;
	/** 客服数据 */
	private List<ServiceBaseBean> itemBeanList;

	@Override
	public int getCount() {
		return itemBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item; the data for a row is reachable only through the row view's tag.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the given list reference; ServiceIndexActivity shows changes by creating a new adapter
	 * instead of notifying this one.
	 */
	public ServiceListAdapter(Activity activity, List<ServiceBaseBean> itemBeanList) {
		this.itemBeanList = itemBeanList;
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 每行都重新创建，因为下面会按类型移除子视图
		View rowView = null;
		// rowView starts as null, so this check always passes and convertView is never reused.
		// Every call inflates a fresh row.
		if (null == rowView) {
			LayoutInflater inflater = activity.getLayoutInflater();
			try {
				rowView = inflater.inflate(R.layout.service_list_item, null);
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}
		}

		// removeViewInLayout drops unused fields from this fresh, unattached row. Because rows are
		// never recycled, a removed field cannot leave another position with a missing view.
		LinearLayout ll = (LinearLayout) rowView.findViewById(R.id.service_list_item_layout);
		ImageView iv = (ImageView) rowView.findViewById(R.id.service_list_item_imageview);
		TextView titleTv = (TextView) rowView.findViewById(R.id.service_list_item_title_textview);
		TextView telTv = (TextView) rowView.findViewById(R.id.service_list_item_tel_textview);
		TextView emailTv = (TextView) rowView.findViewById(R.id.service_list_item_emial_textview);
		TextView descTv = (TextView) rowView.findViewById(R.id.service_list_item_desc_textview);

		if (itemBeanList.get(position) instanceof HotlineBean) {// 客服专线

			// Hotline and business talk rows show a phone, never an email, so the email view is
			// dropped.
			ll.removeViewInLayout(emailTv);
			HotlineBean customerServiceBean = (HotlineBean) itemBeanList.get(position);
			// 客服专线的图片
			iv.setImageDrawable(customerServiceBean.getIcon());

			// 客服专线的标题
			titleTv.setText(customerServiceBean.getTitle());

			// 客服专线的电话
			telTv.setText(customerServiceBean.getTel());

			descTv.setText(customerServiceBean.getDesc());

			rowView.setTag(customerServiceBean);
		} else if (itemBeanList.get(position) instanceof BusinessTalkBean) { // 商务洽谈

			ll.removeViewInLayout(emailTv);
			BusinessTalkBean businessTalkBean = (BusinessTalkBean) itemBeanList.get(position);
			// 商务洽谈的图片
			iv.setImageDrawable(businessTalkBean.getIcon());

			// 商务洽谈的标题
			titleTv.setText(businessTalkBean.getTitle());

			// 商务洽谈的电话
			telTv.setText(businessTalkBean.getTel());

			descTv.setText(businessTalkBean.getDesc());

			rowView.setTag(businessTalkBean);
		}else if (itemBeanList.get(position) instanceof SendEmailBean) { // 发送邮件

			// The email row is the reverse, with the phone view dropped.
			ll.removeViewInLayout(telTv);
			SendEmailBean sendEmailBean = (SendEmailBean) itemBeanList.get(position);
			// 发送邮件的图片
			iv.setImageDrawable(sendEmailBean.getIcon());

			// 发送邮件的标题
			titleTv.setText(sendEmailBean.getTitle());

			// 发送邮件的邮箱
			emailTv.setText(sendEmailBean.getEmail());

			descTv.setText(sendEmailBean.getDesc());

			rowView.setTag(sendEmailBean);
		} else if (itemBeanList.get(position) instanceof Branch) {// 分店
			Branch branch = (Branch) itemBeanList.get(position);
			// Branches use a fixed drawable rather than an icon from the bean.
			iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.share_bottom_bg));

			titleTv.setText(branch.getCompanyName());

			// Joins the visible phone and mobile. With phone 123 and mobile 456 the text is "123
			// 456"; with only 456 it is "456". With neither, the phone view is removed.
			String telStr = "";
			if (branch.isShowTel() && branch.getTel() != null && !branch.getTel().equals("")) {
				telStr = branch.getTel() + " ";
			}
			if (branch.isShowMobile() && branch.getMobile() != null && !branch.getMobile().equals("")) {
				telStr = telStr + branch.getMobile();
			}
			if (telStr.equals("")) {
				ll.removeViewInLayout(telTv);
			} else {
				telTv.setText(telStr);
			}

			if (branch.isShowMail() && branch.getMail() != null && !branch.getMail().equals("")) {
				emailTv.setText(branch.getMail());
			} else {
				ll.removeViewInLayout(emailTv);
			}

			if (branch.isShowAddress() && branch.getAddress() != null && !branch.getAddress().equals("")) {
				// The address is shown after passing through AppUtil.ToSBC; if it is hidden or
				// empty, the description view is removed.
				descTv.setText(AppUtil.ToSBC(branch.getAddress()));
			} else {
				ll.removeViewInLayout(descTv);
			}

			rowView.setTag(branch);

		} else if (itemBeanList.get(position) instanceof MyServiceBean) {// 我的客服
			MyServiceBean myServiceBean = (MyServiceBean) itemBeanList.get(position);
			// A non-empty picture reference is loaded through ImageLoaderUtil; otherwise a default
			// portrait resource is shown.
			if (myServiceBean.getCsPic() != null && !myServiceBean.getCsPic().equals("")) {
				ImageLoaderUtil.instance.setImageDrawable(myServiceBean.getCsPic(), "", iv, true);
			} else {
				iv.setImageResource(R.drawable.add_head_portrait);
			}

			titleTv.setText(myServiceBean.getCsName());

			String telStr = "";
			// Area code and phone are joined with a space, in the same way as a branch's phone and
			// mobile.
			if (myServiceBean.getCsAreaCode() != null && !myServiceBean.getCsAreaCode().equals("")) {
				telStr = myServiceBean.getCsAreaCode() + " ";
			}
			if (myServiceBean.getCsPhone() != null && !myServiceBean.getCsPhone().equals("")) {
				telStr = telStr + myServiceBean.getCsPhone();
			}
			if (telStr.equals("")) {
				ll.removeViewInLayout(telTv);
			} else {
				telTv.setText(telStr);
			}

			if (myServiceBean.getCsMail() != null && !myServiceBean.getCsMail().equals("")) {
				emailTv.setText(myServiceBean.getCsMail());
			} else {
				ll.removeViewInLayout(emailTv);
			}

			if (myServiceBean.getCsAddress() != null && !myServiceBean.getCsAddress().equals("")) {
				descTv.setText(AppUtil.ToSBC(myServiceBean.getCsAddress()));
			} else {
				ll.removeViewInLayout(descTv);
			}

			rowView.setTag(myServiceBean);

		}

		return rowView;
	}
}
