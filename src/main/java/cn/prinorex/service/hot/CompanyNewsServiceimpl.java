/*
 * Serves the company-news list and its read flags from the local database and refreshes it from
 * the server. updateData sends the stored news version through ProtocolBL, replaces the changed
 * rows when the server version is higher, and records that version. isRefresh then tells the
 * caller whether this happened.
 */
package cn.prinorex.service.hot;

import android.content.Context;
import android.util.Log;

import cn.prinorex.common.util.FileLog;
import cn.prinorex.dataaccess.bean.CompanyInfoBean;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyCompanyTrendsBean;
import cn.prinorex.dataaccess.daoimpl.CompanyNewsDaoimpl;
import cn.prinorex.protocol.request.ReqBodyBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:就是公司动态
 * 
 */
public class CompanyNewsServiceimpl extends BaseService {

	private CompanyNewsDaoimpl companyNewsDaoimpl;

	/**
	 * Reset to false at the start of each updateData and set true only when a newer server version
	 * was applied, so it describes the most recent call.
	 */
	private boolean isRefresh;

	public CompanyNewsServiceimpl(Context _context) {
		super(_context);
		companyNewsDaoimpl = new CompanyNewsDaoimpl(_context);
	}

	public List<CompanyInfoBean> getCompanyInfoList() {
		List<CompanyInfoBean> list = null;
		try {
			list = companyNewsDaoimpl.query();
		} catch (Exception e) {
			Log.e("storeapp", e.getMessage());
		}
		return list;
	}

	/**
	 * Returns the DAO's result, or false when it throws; the error goes to FileLog rather than the
	 * Android log.
	 */
	public boolean updateReadStatus(int _id, boolean _isRead) {
		boolean _retBool = false;
		try {
			_retBool = companyNewsDaoimpl.updateReadStatus(_id, _isRead);
		} catch (Exception e) {
			FileLog.log("updateReadStatus" + e.getMessage());
		}
		return _retBool;
	}

	@Override
	public void updateData() {
		isRefresh = false;
		ReqBodyBean reqBodyBean = new ReqBodyBean();
		int[] type = { Constants.VER_COMPANY_NEWS };
		List<VersionBean> list = versionDaoimpl.query(type);
		int oldVersion = list.get(0).getVer();
		reqBodyBean.setVer(oldVersion);// 设置需要更新的版本号
		reqBodyBean.setShopid(Constants.SHOP_ID);// 设置店铺ID
		reqBodyBean.setSiteid(Constants.SITE_ID);
		String reqUrl = Constants.ACCESS_SERVICE_LINK + "/hot/dynamic.do?"
				+ "param=";
		RspBodyCompanyTrendsBean rspBean = null;
		try {
			rspBean = (RspBodyCompanyTrendsBean) ProtocolBL.dataProcess(reqBodyBean,
					reqUrl, Constants.CMD_COMPANY_TRENDS);
		} catch (Exception e) {// 加载数据异常
			Log.e("storeapp", e.getMessage());
		}
		int newVersion = oldVersion;
		if (rspBean != null) {// 取得数据时使用服务器版本号
			newVersion = rspBean.getVer();
		}
		// Only a strictly higher server version is applied: stored 3 and server 3 changes nothing,
		// while stored 3 and server 5 rewrites the rows and saves 5. rspBean is non-null here,
		// because newVersion can only exceed oldVersion after it was read from the response.
		if (newVersion > oldVersion) {
			isRefresh = true;
			List<CompanyInfoBean> data = rspBean.getCompanyInfoList();
			int[] delData = new int[data.size()];// 删除的数据id
			List<CompanyInfoBean> instData = new ArrayList<CompanyInfoBean>();// 新增/更新的数据列表

			for (int i = 0; i < delData.length; i++) {
				CompanyInfoBean bean = data.get(i);
				delData[i] = bean.getId();
				if (bean.isStatus()) {
					instData.add(bean);
				}
			}
			companyNewsDaoimpl.delete(delData);// 删除公司动态数据
			companyNewsDaoimpl.insert(instData);// 添加公司动态数据
			// The version is saved whatever the insert returned, so a failed insert is not retried
			// by a later updateData.
			list.get(0).setVer(newVersion);
			versionDaoimpl.update(list.get(0));// 更新版本控制表
		}
	}

	public boolean isRefresh() {
		return isRefresh;
	}

}
