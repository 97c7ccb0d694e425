/*
 * Response body for the microblog authorization call, holding a return code, the server-side user
 * ID and an in-use flag as plain ints, plus the inherited data version.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

/**
 * 微博授权DA body部分<br>
 */
public class RspBodyOauthBean extends RspBodyBaseBean {

	/** 返回码 */
	private int ret;

	/** 服务端用户ID */
	private int uid;

	/** 是否使用中 */
	private int used;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}
}
