/*
 * A response body that carries three separate sub-objects: a BusinessTalkBean, a HotlineBean
 * stored as customerService, and a BranchBean. No constructor fills them, so each getter returns
 * null until its own setter runs. Code reading a partly filled response has to check each field on
 * its own.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.dataaccess.bean.BranchBean;
import cn.prinorex.dataaccess.bean.BusinessTalkBean;
import cn.prinorex.dataaccess.bean.HotlineBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

/**
 * 员工协作区获取DA body部分<br>
 * 
 * 
 */
public class RspBodyServiceBean extends RspBodyBaseBean {

	private BusinessTalkBean businessTalk;

	private HotlineBean customerService;
	
	private BranchBean branch;
	
	public void setBusinessTalk(BusinessTalkBean businessTalk) {
		this.businessTalk = businessTalk;
	}

	public BusinessTalkBean getBusinessTalk() {
		return businessTalk;
	}

	public void setCustomerService(HotlineBean customerService) {
		this.customerService = customerService;
	}

	public HotlineBean getCustomerService() {
		return customerService;
	}

	public void setBranch(BranchBean branch) {
		this.branch = branch;
	}

	public BranchBean getBranch() {
		return branch;
	}
}
