/*
 * A response body for the hot-recommendation list, built on RspBodyBaseBean. Unlike the sibling
 * response beans, the constructor assigns the empty ArrayList directly rather than through the
 * setter, with the same result: an empty, non-null list by default.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.dataaccess.bean.HotInfoBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 最热推荐DA body部分<br>
 * 
 * 
 */
public class RspBodyHotInfoBean extends RspBodyBaseBean {

	private List<HotInfoBean> hotInfoList;

	public RspBodyHotInfoBean() {
		hotInfoList = new ArrayList<HotInfoBean>();
	}

	/**
	 * 设置所有最热推荐对象<br>
	 * 
	 * @param hotInfoList
	 */
	public void setHotInfoList(List<HotInfoBean> hotInfoList) {
		this.hotInfoList = hotInfoList;
	}

	/**
	 * 获取所有最热推荐对象<br>
	 * 
	 * @return
	 */
	public List<HotInfoBean> getHotInfoList() {
		return hotInfoList;
	}

}
