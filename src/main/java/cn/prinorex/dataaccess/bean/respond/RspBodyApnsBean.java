/*
 * Response body for the phone-status call: a success flag and a message, plus two string maps for
 * upgrade and rating data. The upgrade map's ver and url keys are the same keys UpdateManager
 * reads from the map it is built with.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import java.util.HashMap;

/**
 * 手机状态(版本升级/评分)DA body部分<br>
 */
public class RspBodyApnsBean extends RspBodyBaseBean {

	/** 是否同步成功 */
	private int isSuccess;

	/** 提示信息 */
	private String info;

	/** 版本升级信息(ver,url) */
	private HashMap<String, String> autoPromotion;

	/** 评分信息(ver_grade,url) */
	private HashMap<String, String> androidMark;

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public HashMap<String, String> getAutoPromotion() {
		return autoPromotion;
	}

	public void setAutoPromotion(HashMap<String, String> autoPromotion) {
		this.autoPromotion = autoPromotion;
	}

	public HashMap<String, String> getAndroidMark() {
		return androidMark;
	}

	public void setAndroidMark(HashMap<String, String> androidMark) {
		this.androidMark = androidMark;
	}
}
