/*
 * A response body for the community list, built on RspBodyBaseBean. The constructor installs an
 * empty ArrayList through the setter, so getCommunityList returns an empty list rather than null
 * until a parser or caller supplies another one.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.dataaccess.bean.CommunityBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取小区列表DA body部分<br>
 * 
 * 
 */
public class RspBodyCommunityBean extends RspBodyBaseBean {

	private List<CommunityBean> communityList;

	public RspBodyCommunityBean() {
		setCommunityList(new ArrayList<CommunityBean>());
	}

	/**
	 * 设置所有小区对象<br>
	 * 
	 * @param communityList
	 */
	public void setCommunityList(List<CommunityBean> communityList) {
		this.communityList = communityList;
	}

	/**
	 * 获取所有小区对象<br>
	 * 
	 * @return
	 */
	public List<CommunityBean> getCommunityList() {
		return communityList;
	}

}
