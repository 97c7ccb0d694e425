/*
 * Serves the customer service data from the local database and refreshes that database from the
 * server. The getters and the my-service edit methods each wrap one DAO call and log any
 * exception, so the getters return null on failure and the edits fail without telling the caller.
 * updateData sends the stored business, hotline and branch versions, and for each section whose
 * returned version is higher it replaces the local rows and raises that section's version record.
 * Each section is handled on its own, so one can update while another stays unchanged.
 */
package cn.prinorex.service.service;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.Branch;
import cn.prinorex.dataaccess.bean.BusinessTalkBean;
import cn.prinorex.dataaccess.bean.HotlineBean;
import cn.prinorex.dataaccess.bean.MyServiceBean;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyServiceBean;
import cn.prinorex.dataaccess.daoimpl.BusinessDaoimpl;
import cn.prinorex.dataaccess.daoimpl.HotlineDaoimpl;
import cn.prinorex.dataaccess.daoimpl.MyServiceDaoimpl;
import cn.prinorex.dataaccess.daoimpl.SubbranchDaoimpl;
import cn.prinorex.protocol.request.ReqBodyServiceBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服接口的业务逻辑, 客服信息从数据库中取出
 * 
 * ServiceServiceimpl
 * 
 */
public class ServiceServiceimpl extends BaseService {
	/**
	 * The four DAOs are built once per instance from the same context and are shared by the read
	 * methods and updateData.
	 */
	private BusinessDaoimpl businessDaoimpl;
	private HotlineDaoimpl hotlineDaoimpl;
	private SubbranchDaoimpl subbranchDaoimpl;
	private MyServiceDaoimpl myServiceDaoimpl;

	public ServiceServiceimpl(Context context) {
		super(context);
		this.businessDaoimpl = new BusinessDaoimpl(context);
		this.hotlineDaoimpl = new HotlineDaoimpl(context);
		this.subbranchDaoimpl = new SubbranchDaoimpl(context);
		this.myServiceDaoimpl = new MyServiceDaoimpl(context);
	}

	/**
	 * 获取业务洽谈信息
	 */
	public BusinessTalkBean getBusinessTalkBean() {
		// Stays null if the query throws, so callers must handle null; the other getters follow
		// the same pattern.
		BusinessTalkBean businessTalkBean = null;
		try {
			businessTalkBean = businessDaoimpl.query();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return businessTalkBean;
	}

	/**
	 * 获取客服热线信息
	 */
	public HotlineBean getHotlineBean() {
		HotlineBean hotlineBean = null;
		try {
			hotlineBean = hotlineDaoimpl.query();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return hotlineBean;
	}

	/**
	 * 获取分支列表
	 * 
	 * @return
	 */
	public List<Branch> getBranchList() {
		List<Branch> branchList = null;
		try {
			branchList = subbranchDaoimpl.query();
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return branchList;
	}

	/**
	 * 取得用户的常用服务列表，数据不按类型获取，由程序将其区分
	 * 
	 * @return
	 */
	public List<MyServiceBean> getMyServiceList() {
		List<MyServiceBean> myServiceList = null;
		try {
			myServiceList = myServiceDaoimpl.query();
		} catch (Exception e) {
			Log.e("norvevik", "" + e.getMessage());
		}
		return myServiceList;
	}

	/**
	 * 更新 我的常用服务构建
	 * 
	 * @param myServiceBean
	 */
	public void updateMyService(MyServiceBean myServiceBean) {
		// Errors are logged and not rethrown, so the caller cannot tell whether the write took
		// effect.
		try {
			myServiceDaoimpl.update(myServiceBean);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * 添加 我的常用服务构建
	 * 
	 * @param myServiceBean
	 */
	public void addMyService(MyServiceBean myServiceBean) {
		try {
			myServiceDaoimpl.insert(myServiceBean);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * 删除 我的常用服务构建
	 * 
	 * @param id
	 */
	public void removeMyService(int id) {
		try {
			myServiceDaoimpl.delete(id);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * 更新数据库
	 */
	@Override
	public void updateData() {
		ReqBodyServiceBean reqBodyServiceBean = new ReqBodyServiceBean();

		int[] idArray = new int[3];
		idArray[0] = Constants.VER_BUSINESS;
		idArray[1] = Constants.VER_HOTLINE;
		idArray[2] = Constants.VER_BRANCH;
		List<VersionBean> versionList = versionDaoimpl
				.query(idArray);
		// The rows are read by position as business, hotline and branch, so the query must return
		// all three in idArray order, or get throws out of updateData.
		int oldBusinessVer = versionList.get(0).getVer();
		int oldHotlineVer = versionList.get(1).getVer();
		int oldBranchVer = versionList.get(2).getVer();

		reqBodyServiceBean.setBusinessVer(oldBusinessVer);
		reqBodyServiceBean.setCustomVer(oldHotlineVer);
		reqBodyServiceBean.setBranchVer(oldBranchVer);
		reqBodyServiceBean.setShopid(Constants.SHOP_ID);
		reqBodyServiceBean.setSiteid(Constants.SITE_ID);

		String url = Constants.ACCESS_SERVICE_LINK
				+ "/service/custom.do?param=";
		RspBodyServiceBean rspBodyServiceBean = null;
		try {
			rspBodyServiceBean = (RspBodyServiceBean) ProtocolBL.dataProcess(reqBodyServiceBean, url, Constants.CMD_SERVICE);
		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}

		// Defaults equal the stored versions, so a failed request makes every comparison below
		// false and leaves the database untouched.
		int businessVer = oldBusinessVer;
		int hotlineVer = oldHotlineVer;
		int branchver = oldBranchVer;

		if (rspBodyServiceBean != null) {
			businessVer = rspBodyServiceBean.getBusinessTalk().getVer();
			hotlineVer = rspBodyServiceBean.getCustomerService().getVer();
			branchver = rspBodyServiceBean.getBranch().getVer();
		}

		if (businessVer > oldBusinessVer) {
			BusinessTalkBean businessTalkBean = rspBodyServiceBean
					.getBusinessTalk();
			if (businessTalkBean != null) {
				// Replaces rather than merges: the old record is deleted before the new one is
				// inserted, and the version is raised only after the insert.
				businessDaoimpl.delete();
				businessDaoimpl.insert(businessTalkBean);
				versionList.get(0).setVer(businessVer);
				// 更新版本记录
				versionDaoimpl.update(versionList.get(0));
			}
		}

		if (hotlineVer > oldHotlineVer) {
			HotlineBean hotlineBean = rspBodyServiceBean
					.getCustomerService();
			if (hotlineBean != null) {
				hotlineDaoimpl.delete();
				hotlineDaoimpl.insert(hotlineBean);
				versionList.get(1).setVer(hotlineVer);
				// 更新版本记录
				versionDaoimpl.update(versionList.get(1));
			}
		}

		if (branchver > oldBranchVer) {
			List<Branch> branchs = rspBodyServiceBean.getBranch()
					.getBranchList();
			// A null or empty branch list leaves the rows and the branch version as they are, so
			// the same version is sent again on the next call.
			if (branchs != null && branchs.size() > 0) {
				int[] ids = new int[branchs.size()];
				List<Branch> branchInsert = new ArrayList<Branch>();
				Branch branch;

				// Every received id is deleted, but only branches with status true are reinserted,
				// so a false status removes that branch: ids 3, 5 and 7 with 5 inactive delete all
				// three and insert 3 and 7.
				for (int i = 0; i < ids.length; i++) {
					branch = branchs.get(i);
					ids[i] = branch.getId();
					if (branch.isStatus()) {
						branchInsert.add(branch);
					}
				}

				subbranchDaoimpl.delete(ids);
				subbranchDaoimpl.insert(branchInsert);
				versionList.get(2).setVer(branchver);
				versionDaoimpl.update(versionList.get(2));
			}
		}
	}

}
