/*
 * Builds an access request from stored login records and app constants, posts it to the server's
 * apns endpoint, and applies what comes back. updateData runs accessServer, which first purges
 * expired logins, picks a user id, reads the stored mark version and sends the request through
 * ProtocolBL, keeping the reply in rspBodyApnsBean. From the reply it sets needUpdate and
 * versionInfo, so getNeedUpdate and getVersionInfo only mean something after updateData has run. A
 * higher mark grade from the server is saved to the settings file and to the version table.
 */
package cn.prinorex.service.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyApnsBean;
import cn.prinorex.dataaccess.daoimpl.UserDaoimpl;
import cn.prinorex.protocol.request.ReqBodyApnsBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.HashMap;
import java.util.List;

/**
 * Apns接入接口的逻辑处理
 * ApnsServiceimpl
 *
 */
public class ApnsServiceimpl extends BaseService {
	// APNS返回结果
	private RspBodyApnsBean rspBodyApnsBean;
	private UserBean userBean;
	private HashMap<String, String> versionInfo;
	/**
	 * Stays 0 unless accessServer finds a newer server version (1) or the request throws (2);
	 * nothing sets it back to 0, so a later call keeps an earlier value.
	 */
	private int needUpdate = 0;
	private int versionCode;

    /**
     * 获取是否需要更新
     * @return
     */
	public int getNeedUpdate() {
		return needUpdate;
	}

    /**
     * 获取版本信息
     * @return
     */
	public HashMap<String, String> getVersionInfo() {
		return versionInfo;
	}

	/**
	 * 初始化程序公共信息数据
	 * @param context
	 */
	public ApnsServiceimpl(Context context) {
		super(context);
	}

	@Override
	public void updateData() {
		try {
			accessServer();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	public void setRspBodyApnsBean(RspBodyApnsBean rspBodyApnsBean) {
		this.rspBodyApnsBean = rspBodyApnsBean;
	}

	public RspBodyApnsBean getRspBodyApnsBean() {
		return rspBodyApnsBean;
	}

	/**
	 * 取APNS信息
	 */
	private void accessServer() {
		ReqBodyApnsBean reqBodyApnsBean = new ReqBodyApnsBean();
		UserDaoimpl userDaoimpl = new UserDaoimpl(context);
		List<UserBean> userBeanList = userDaoimpl.query();
		long currentTime = System.currentTimeMillis();

		// 校验微博登陆是否过期
		if (userBeanList.size() > 0) {
			for (int i = 0; i < userBeanList.size(); i++) {
				userBean = userBeanList.get(i);
				// Elapsed milliseconds are divided down to seconds before comparing with
				// expiresIn: a record added 7,200,500 ms ago gives 7200, which counts as expired
				// only if expiresIn is below 7200.
				if ((currentTime - userBean.getAddTime())
						/ 1000 > userBean.getExpiresIn()) {
					userDaoimpl.delete(userBean.getWeiboType());
					userBeanList.remove(i);
					// Stepping back keeps the loop from skipping the element that shifted into
					// index i after the removal.
					i--;
				}
			}
		}
		// 取微博类型为1的UID
		if (userBeanList.size() == 2) {
			for (int i = 0; i < userBeanList.size(); i++) {
				userBean = userBeanList.get(i);
				if (userBean.getWeiboType() == 1) {
					reqBodyApnsBean.setUid(userBean.getUid());
				}
			}
		} else if (userBeanList.size() == 1) {
			userBean = userBeanList.get(0);
			reqBodyApnsBean.setUid(userBean.getUid());
		} else {
			reqBodyApnsBean.setUid(0);
		}

		versionCode=getVersionCode(context);
		// 校验标记版本
		int[] idArray = new int[1];
		idArray[0] = Constants.VER_MARK;
		List<VersionBean> versionList = versionDaoimpl.query(idArray);
		// Requires a version row for VER_MARK; an empty result throws out of accessServer, and
		// updateData logs it.
		int oldMarkVer = versionList.get(0).getVer();

		reqBodyApnsBean.setLocation(Constants.LOCATION);
		reqBodyApnsBean.setToken("android");
		reqBodyApnsBean.setPro(Constants.PROVINCE_NOW);
		reqBodyApnsBean.setCity(Constants.CITY_NOW);
		reqBodyApnsBean.setSiteid(Constants.SITE_ID);
		reqBodyApnsBean.setNew(true);
		reqBodyApnsBean.setMacAddres(Constants.MAC_ADDRESS);
		reqBodyApnsBean.setVerSoft(versionCode);
		reqBodyApnsBean.setVerMark(oldMarkVer);
		
		String url = Constants.ACCESS_SERVICE_LINK
				+ "/apns.do?param=";
		try {
			rspBodyApnsBean = (RspBodyApnsBean) ProtocolBL.dataProcess(
					reqBodyApnsBean, url, Constants.CMD_APNS);
		} catch (Exception e) {
			// After a failed request rspBodyApnsBean keeps whatever it held before, possibly null,
			// so the block below may throw and only be logged.
			needUpdate = 2;
			Log.e("norvevik", e.getMessage());
		}

		// 更新版本信息
		try {
			versionInfo = rspBodyApnsBean.getAutoPromotion();
			if (versionInfo != null) {
				// A missing or non-numeric ver throws here and also skips the mark update, since
				// both share one try.
				int serverVersionCode = Integer.valueOf(versionInfo.get("ver"));
				if (serverVersionCode > versionCode) {
					// 需要更新
					needUpdate = 1;
				}
			}

			// 更新标记
			HashMap<String, String> androidMark = rspBodyApnsBean.getAndroidMark();
			SharedPreferences settings = context.getSharedPreferences(Constants.APP_NAME + "settingInfos", Context.MODE_PRIVATE);
			int verNewGrade = Integer.valueOf(androidMark.get("ver_grade"));
			// Only a strictly higher grade is recorded: the url and the current time go into the
			// settings file first, then the stored mark version is raised so the same grade is not
			// applied again.
			if(oldMarkVer<verNewGrade){
				//保存标记信息更新的时间
				settings.edit().putString("markUrl", androidMark.get("url")).putLong("installStime", System.currentTimeMillis()).commit();
				versionList.get(0).setVer(verNewGrade);
				// 更新版本记录
				versionDaoimpl.update(versionList.get(0));
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}
	private int getVersionCode(Context context) {
	    // Falls back to 0 when the package lookup fails, so any server version above 0 then sets
	    // needUpdate to 1.
	    int versionCode = 0;
	    try {
	         versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
	     } catch (PackageManager.NameNotFoundException e) {
	         Log.e("norvevik", e.getMessage());
	     }
	     return versionCode;
	}

}
