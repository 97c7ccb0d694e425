/*
 * A response body for the discount-activity list, built on RspBodyBaseBean. The constructor starts
 * it with an empty ArrayList through the setter, so getDiscountInfoList never returns null unless
 * a caller later passes null to setDiscountInfoList.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.dataaccess.bean.DiscountInfoBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠活动信息DA body部分<br>
 * 
 * 
 */
public class RspBodyDiscountInfoBean extends RspBodyBaseBean {

	private List<DiscountInfoBean> discountInfoList;

	public RspBodyDiscountInfoBean() {
		setDiscountInfoList(new ArrayList<DiscountInfoBean>());
	}

	/**
	 * 设置所有优惠活动信息对象<br>
	 * 
	 * @param discountInfoList
	 */
	public void setDiscountInfoList(List<DiscountInfoBean> discountInfoList) {
		this.discountInfoList = discountInfoList;
	}

	/**
	 * 获取所有优惠活动信息对象<br>
	 * 
	 * @return
	 */
	public List<DiscountInfoBean> getDiscountInfoList() {
		return discountInfoList;
	}

}
