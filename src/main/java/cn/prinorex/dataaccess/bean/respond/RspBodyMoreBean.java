/*
 * A response body for the "more" screen, pairing an AboutBodyBean with a BranchBean on top of
 * RspBodyBaseBean. No constructor initialises either field, so both getters return null until
 * their setters are called.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.dataaccess.bean.AboutBodyBean;
import cn.prinorex.dataaccess.bean.BranchBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

/**
 * 更多DA body部分<br>
 * 
 * 
 */
public class RspBodyMoreBean extends RspBodyBaseBean {

	/**
	 * 关于我们<br>
	 */
	private AboutBodyBean aboutBodyBean;

	private BranchBean branchBean;

	public void setAboutBodyBean(AboutBodyBean aboutBodyBean) {
		this.aboutBodyBean = aboutBodyBean;
	}

	public AboutBodyBean getAboutBodyBean() {
		return aboutBodyBean;
	}

	public void setBranchBean(BranchBean branchBean) {
		this.branchBean = branchBean;
	}

	public BranchBean getBranchBean() {
		return branchBean;
	}

}
