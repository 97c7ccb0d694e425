/*
 * Base for Tencent authorization holders. openid and openkey start empty, not null, and each
 * subclass decides which pairs getParamsList contributes.
 */
package cn.prinorex.util.tencentbind;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 腾讯微博授权信息的基类: 用户的 openid、openkey, 以及每个接口请求要带上的授权参数
 */
public abstract class OAuth {

	protected String openid = "";

	protected String openkey = "";

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	/**
	 * 接口请求要带上的授权参数
	 */
	public abstract List<NameValuePair> getParamsList();
}
