/*
 * Holds the hot-recommendation list with per-item read flags and refreshes it from the server by
 * version. A refresh sends the stored hot-info version through ProtocolBL. When a higher version
 * comes back, it deletes the returned ids, reinserts the active ones and saves the new version.
 */
package cn.prinorex.service.hot;

import android.content.Context;
import android.util.Log;

import cn.prinorex.common.util.FileLog;
import cn.prinorex.dataaccess.bean.HotInfoBean;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyHotInfoBean;
import cn.prinorex.dataaccess.daoimpl.HotRecommendDaoimpl;
import cn.prinorex.protocol.request.ReqBodyBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class HotInfoServiceimpl extends BaseService {

	private HotRecommendDaoimpl hotRecommendDaoimpl;

	/**
	 * True only if the last updateData applied server changes; it is read through isRefresh()
	 * after updateData returns.
	 */
	private boolean isRefresh;

	public HotInfoServiceimpl(Context _context) {
		super(_context);
		hotRecommendDaoimpl = new HotRecommendDaoimpl(_context);
	}

	public List<HotInfoBean> getHotInfoList() {
		List<HotInfoBean> list = null;
		try {
			list = hotRecommendDaoimpl.query();
		} catch (Exception e) {
			Log.e("storeapp", e.getMessage());
		}
		return list;
	}

	public boolean updateReadStatus(int _id, boolean _isRead) {
		boolean _retBool = false;
		try {
			_retBool = hotRecommendDaoimpl.updateReadStatus(_id, _isRead);
		} catch (Exception e) {
			FileLog.log("updateReadStatus" + e.getMessage());
		}
		return _retBool;
	}

	@Override
	public void updateData() {
		isRefresh = false;
		ReqBodyBean reqBodyBean = new ReqBodyBean();
		int[] type = { Constants.VER_HOT_INFO };
		// Assumes the version table holds a hot-info row, since get(0) on an empty result throws.
		List<VersionBean> list = versionDaoimpl.query(type);
		int oldVersion = list.get(0).getVer();
		reqBodyBean.setVer(oldVersion);// 设置需要更新的版本号
		reqBodyBean.setShopid(Constants.SHOP_ID);// 设置店铺ID
		reqBodyBean.setSiteid(Constants.SITE_ID);
		String reqUrl = Constants.ACCESS_SERVICE_LINK + "/hot/recommand.do?"
				+ "param=";
		RspBodyHotInfoBean rspBean = null;
		try {
			rspBean = (RspBodyHotInfoBean) ProtocolBL.dataProcess(reqBodyBean,
					reqUrl, Constants.CMD_HOT_INFO);
		} catch (Exception e) {// 加载数据异常
			Log.e("storeapp", e.getMessage());
		}
		int newVersion = oldVersion;
		if (rspBean != null) {// 取得数据时使用服务器版本号
			newVersion = rspBean.getVer();
		}
		if (newVersion > oldVersion) {
			isRefresh = true;
			List<HotInfoBean> data = rspBean.getHotInfoList();
			int[] delData = new int[data.size()];// 删除的数据id
			List<HotInfoBean> instData = new ArrayList<HotInfoBean>();// 新增/更新的数据列表

			// Inactive beans contribute only their id to the delete list, which removes them;
			// active ones are both deleted and reinserted, so an existing row is replaced with the
			// server copy.
			for (int i = 0; i < delData.length; i++) {
				HotInfoBean bean = data.get(i);
				delData[i] = bean.getId();
				if (bean.isStatus()) {
					instData.add(bean);
				}
			}
			hotRecommendDaoimpl.delete(delData);// 删除热销推荐数据
			hotRecommendDaoimpl.insert(instData);// 插入热销推荐数据
			list.get(0).setVer(newVersion);
			versionDaoimpl.update(list.get(0));// 更新版本控制表
		}
	}

	public boolean isRefresh() {
		return isRefresh;
	}

}
