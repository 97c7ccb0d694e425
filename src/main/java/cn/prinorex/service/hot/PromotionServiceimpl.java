/*
 * Keeps the local promotions table in step with the server and serves it with read flags.
 * updateData sends the stored promotions version to the server. If the server replies with a newer
 * one, every listed row is deleted, those with status true are inserted again, the version row is
 * updated and isRefresh reports the change.
 */
package cn.prinorex.service.hot;

import android.content.Context;
import android.util.Log;

import cn.prinorex.common.util.FileLog;
import cn.prinorex.dataaccess.bean.DiscountInfoBean;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyDiscountInfoBean;
import cn.prinorex.dataaccess.daoimpl.PromotionsDaoimpl;
import cn.prinorex.protocol.request.ReqBodyBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:就是优惠动态
 * 
 */
public class PromotionServiceimpl extends BaseService {

	private PromotionsDaoimpl promotionsDaoimpl;

	private boolean isRefresh;

	public PromotionServiceimpl(Context _context) {
		super(_context);
		promotionsDaoimpl = new PromotionsDaoimpl(_context);
	}

	/**
	 * Returns null instead of throwing when the DAO query fails, so callers must handle a null
	 * list.
	 */
	public List<DiscountInfoBean> getDiscountInfoList() {
		List<DiscountInfoBean> list = null;
		try {
			list = promotionsDaoimpl.query();
		} catch (Exception e) {
			Log.e("storeapp", e.getMessage());
		}
		return list;
	}
	
	public boolean updateReadStatus(int _id, boolean _isRead) {
		boolean _retBool = false;
		try {
			_retBool = promotionsDaoimpl.updateReadStatus(_id, _isRead);
		} catch (Exception e) {
			FileLog.log("updateReadStatus" + e.getMessage());
		}
		return _retBool;
	}

	@Override
	public void updateData() {
		// Cleared first so that a failed or unchanged refresh reports false.
		isRefresh = false;
		ReqBodyBean reqBodyBean = new ReqBodyBean();
		int[] type = { Constants.VER_PROMOTIONS };
		List<VersionBean> list = versionDaoimpl.query(type);
		int oldVersion = list.get(0).getVer();
		reqBodyBean.setVer(oldVersion);// 设置需要更新的版本号
		reqBodyBean.setShopid(Constants.SHOP_ID);// 设置店铺ID
		reqBodyBean.setSiteid(Constants.SITE_ID);
		String reqUrl = Constants.ACCESS_SERVICE_LINK + "/hot/pre.do?"
				+ "param=";
		RspBodyDiscountInfoBean rspBean = null;
		try {
			rspBean = (RspBodyDiscountInfoBean) ProtocolBL.dataProcess(reqBodyBean,
					reqUrl, Constants.CMD_DISCOUNT_INFO);
		} catch (Exception e) {// 加载数据异常
			Log.e("storeapp", e.getMessage());
		}
		int newVersion = oldVersion;
		if (rspBean != null) {// 取得数据时使用服务器版本号
			newVersion = rspBean.getVer();
		}
		if (newVersion > oldVersion) {
			isRefresh = true;
			// This runs outside the try, so the response list must be non-null; an empty list
			// deletes and inserts nothing, yet the version is still raised.
			List<DiscountInfoBean> data = rspBean.getDiscountInfoList();
			int[] delData = new int[data.size()];// 删除的数据id
			List<DiscountInfoBean> instData = new ArrayList<DiscountInfoBean>();// 新增/更新的数据列表

			for (int i = 0; i < delData.length; i++) {
				DiscountInfoBean bean = data.get(i);
				delData[i] = bean.getId();
				if (bean.isStatus()) {
					instData.add(bean);
				}
			}
			promotionsDaoimpl.delete(delData);// 删除优惠数据
			promotionsDaoimpl.insert(instData);// 插入优惠数据
			list.get(0).setVer(newVersion);
			// Saved even if the insert failed, since its result is not checked, so the same
			// changes are not requested again.
			versionDaoimpl.update(list.get(0));// 更新版本控制表
		}
	}

	public boolean isRefresh() {
		return isRefresh;
	}

}
