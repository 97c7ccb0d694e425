/*
 * Asks the server's push endpoint for push data, sending the locally known push version, and
 * records a higher version when the server returns one. The known version is cached in
 * Constants.VER_PUSH_CURRENT, which is loaded from the version table only while it is -1.
 * updateData is the entry point, and the reply stays in rspBodyPushBean for getRspBodyPushBean.
 */
package cn.prinorex.service.push;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyPushBean;
import cn.prinorex.protocol.request.ReqBodyPushBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

/**
 * push接入接口的逻辑处理
 * PushServiceimpl
 *
 */
public class PushServiceimpl extends BaseService {
	// 返回推送信息结果
	private RspBodyPushBean rspBodyPushBean;

	/**
	 * 初始化程序公共信息数据
	 * @param context
	 */
	public PushServiceimpl(Context context) {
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

	public void setRspBodyPushBean(RspBodyPushBean rspBodyPushBean) {
		this.rspBodyPushBean = rspBodyPushBean;
	}

	public RspBodyPushBean getRspBodyPushBean() {
		return rspBodyPushBean;
	}

	/**
	 * 取push信息
	 */
	private void accessServer() {
		ReqBodyPushBean reqBodyPushBean = new ReqBodyPushBean();
		try {
			int oldVer = 0;
			// -1 marks the cache as not loaded, so the table is read once and later calls reuse
			// the static value.
			if(Constants.VER_PUSH_CURRENT==-1){
				int[] idArray = { Constants.VER_PUSH };
				VersionBean verTemp = versionDaoimpl.query(idArray).get(0);
				oldVer =verTemp.getVer();
				Constants.VER_PUSH_CURRENT = oldVer;
			}else{
				oldVer =Constants.VER_PUSH_CURRENT;
			}

			reqBodyPushBean.setVer(oldVer);
			reqBodyPushBean.setPro(Constants.PROVINCE_NOW);
			reqBodyPushBean.setCity(Constants.CITY_NOW);
			reqBodyPushBean.setLocation(Constants.LOCATION);
			reqBodyPushBean.setSiteid(Constants.SITE_ID);

			String url = Constants.ACCESS_SERVICE_LINK
					+ "/push.do?param=";
			rspBodyPushBean = (RspBodyPushBean) ProtocolBL.dataProcess(
					reqBodyPushBean, url, Constants.CMD_PUSH);

			int newVer = 0;
			// A null reply keeps newVer equal to oldVer, so nothing below is written.
			if (rspBodyPushBean != null) {
				newVer = rspBodyPushBean.getVer();
			} else {
				newVer = oldVer;
			}

			// Only a strictly higher version is stored; the cache then follows the table so later
			// requests send the new version.
			if (newVer > oldVer) {
				VersionBean versionBean = new VersionBean();
				versionBean.setDesc("Push");
				versionBean.setVer(newVer);
				versionBean.setId(11);
				versionDaoimpl.update(versionBean);
				
				Constants.VER_PUSH_CURRENT = newVer;
			}
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

}
