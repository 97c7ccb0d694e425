/*
 * Serves the community screens from the local database and keeps it in step with the server. The
 * getters and the my-community add, update and remove calls go straight to two DAOs; they log any
 * exception, and the getters return null in that case. updateData reads the stored community
 * version, asks the server for changes since it through ProtocolBL, rewrites the changed rows and
 * then saves the new version.
 */
package cn.prinorex.service.community;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.CommunityBean;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyCommunityBean;
import cn.prinorex.dataaccess.daoimpl.CommunityDaoimpl;
import cn.prinorex.dataaccess.daoimpl.MySnsDaoimpl;
import cn.prinorex.protocol.request.ReqBodyBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class CommunityServiceimpl extends BaseService {

	private CommunityDaoimpl communityDaoimpl;
	private MySnsDaoimpl mySnsDaoimpl;

	public CommunityServiceimpl(Context _context) {
		super(_context);
		communityDaoimpl = new CommunityDaoimpl(_context);
		mySnsDaoimpl = new MySnsDaoimpl(_context);
	}

	public List<CommunityBean> getCommunityList() {
		List<CommunityBean> list = null;
		try {
			list = communityDaoimpl.query();
		} catch (Exception e) {
			Log.e("storeapp", e.getMessage());
		}
		return list;
	}

	public List<CommunityBean> getMySnsList() {
		List<CommunityBean> list = null;
		try {
			list = mySnsDaoimpl.query();
		} catch (Exception e) {
			Log.e("storeapp", e.getMessage());
		}
		return list;
	}

	public void addMyCommunity(CommunityBean bean) {
		try {
			mySnsDaoimpl.insert(bean);
		} catch (Exception e) {
			Log.e("storeapp", e.getMessage());
		}
	}

	public void updateMyCommunity(CommunityBean bean) {
		try {
			mySnsDaoimpl.update(bean);
		} catch (Exception e) {
			Log.e("storeapp", e.getMessage());
		}
	}

	public void removeMyCommunity(int id) {
		try {
			mySnsDaoimpl.delete(id);
		} catch (Exception e) {
			Log.e("storeapp", e.getMessage());
		}
	}

	@Override
	public void updateData() {
		ReqBodyBean reqBodyBean = new ReqBodyBean();
		int[] type = { Constants.VER_COMMUNITY };
		// Expects the version table to hold a community row; an empty list makes get(0) throw, and
		// this happens outside the try.
		List<VersionBean> list = versionDaoimpl.query(type);
		int oldVersion = list.get(0).getVer();
		reqBodyBean.setVer(oldVersion);// 设置需要更新的版本号
		reqBodyBean.setShopid(Constants.SHOP_ID);// 设置店铺ID
		reqBodyBean.setSiteid(Constants.SITE_ID);
		String reqUrl = Constants.ACCESS_SERVICE_LINK + "/community/link.do?"
				+ "param=";
		RspBodyCommunityBean rspBean = null;
		try {
			rspBean = (RspBodyCommunityBean) ProtocolBL.dataProcess(reqBodyBean,
					reqUrl, Constants.CMD_COMMUNITY);
		} catch (Exception e) {// 加载数据异常
			Log.e("storeapp", e.getMessage());
		}
		int newVersion = oldVersion;
		if (rspBean != null) {// 取得数据时使用服务器版本号
			newVersion = rspBean.getVer();
		}
		if (newVersion > oldVersion) {
			List<CommunityBean> data = rspBean.getCommunityList();
			// Every returned id is deleted, then only beans whose status is true are inserted
			// again, so status false removes a row and true replaces it; with ids 4 and 7 where 7
			// is false, both rows go and only 4 returns.
			int[] delData = new int[data.size()];// 删除的数据id
			List<CommunityBean> instData = new ArrayList<CommunityBean>();// 新增/更新的数据列表

			for (int i = 0; i < delData.length; i++) {
				CommunityBean bean = data.get(i);
				delData[i] = bean.getId();
				if (bean.isStatus()) {
					instData.add(bean);
				}
			}
			communityDaoimpl.delete(delData);// 删除社区数据
			boolean flg = communityDaoimpl.insert(instData);// 添加社区数据
			// The new version is saved only when the insert reports success, so a failed insert
			// leaves the old version and the same changes are requested next time.
			if (flg) {
				list.get(0).setVer(newVersion);
				versionDaoimpl.update(list.get(0));// 更新版本控制表
			}
		}
	}

}
