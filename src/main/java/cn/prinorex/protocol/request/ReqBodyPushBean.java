/*
 * Request body for a push query, carrying a push version number, the current province and city, a
 * location string and a branch site ID. All five are plain fields behind getters and setters, and
 * nothing here checks their values.
 */
package cn.prinorex.protocol.request;

import cn.prinorex.protocol.base.bean.ReqBodyBaseBean;

/**
 * 推送请求body<br>
 */
public class ReqBodyPushBean extends ReqBodyBaseBean {

	/** 推送版本号 */
	private int ver;

	/** 当前省份 */
	private String pro;

	/** 当前城市 */
	private String city;

	/** 坐标(经度,纬度) */
	private String location;

	/** 分店ID */
	private int siteid;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getPro() {
		return pro;
	}

	public void setPro(String pro) {
		this.pro = pro;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getSiteid() {
		return siteid;
	}

	public void setSiteid(int siteid) {
		this.siteid = siteid;
	}
}
