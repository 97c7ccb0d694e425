/*
 * A response body for the company-news list, built on RspBodyBaseBean. The constructor goes
 * through setCompanyInfoList to install an empty ArrayList, so readers get an empty list instead
 * of null. The setter then keeps whatever reference it is given, including null.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.dataaccess.bean.CompanyInfoBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司动态DA body部分<br>
 * 
 * 
 */
public class RspBodyCompanyTrendsBean extends RspBodyBaseBean {

	private List<CompanyInfoBean> companyInfoList;

	public RspBodyCompanyTrendsBean() {
		setCompanyInfoList(new ArrayList<CompanyInfoBean>());
	}

	/**
	 * 设置所有公司动态对象<br>
	 * 
	 * @param companyInfoList
	 */
	public void setCompanyInfoList(List<CompanyInfoBean> companyInfoList) {
		this.companyInfoList = companyInfoList;
	}

	/**
	 * 获取所有公司动态对象<br>
	 * 
	 * @return
	 */
	public List<CompanyInfoBean> getCompanyInfoList() {
		return companyInfoList;
	}

}
