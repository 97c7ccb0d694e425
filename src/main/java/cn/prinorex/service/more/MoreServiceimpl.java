/*
 * Keeps a local copy of the about-body record and the branch list, and refreshes both from the
 * server. updateData reads the two stored version numbers through the inherited versionDaoimpl and
 * sends them with the shop and site ids. For each part whose server version is higher, it replaces
 * the local rows and saves the new version. The getters return null when their query throws.
 */
package cn.prinorex.service.more;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.AboutBodyBean;
import cn.prinorex.dataaccess.bean.Branch;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyMoreBean;
import cn.prinorex.dataaccess.daoimpl.AboutInfoDaoimpl;
import cn.prinorex.dataaccess.daoimpl.SubbranchDaoimpl;
import cn.prinorex.protocol.request.ReqBodyMoreBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class MoreServiceimpl extends BaseService{
	private AboutInfoDaoimpl aboutInfoDaoimpl;
	private SubbranchDaoimpl subbranchDaoimpl;
	
	public MoreServiceimpl(Context context){
		super(context);
		aboutInfoDaoimpl = new AboutInfoDaoimpl(context);
		subbranchDaoimpl = new SubbranchDaoimpl(context);
	}
	
	/**
	 * Returns null when the query throws, so callers must handle null as well as whatever the DAO
	 * returns when there are no rows.
	 */
	public AboutBodyBean getAboutBodyBean(){
		AboutBodyBean aboutBodyBean = null;
		try {
			aboutBodyBean = aboutInfoDaoimpl.query();
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return aboutBodyBean;
	}
	
	/**
	 * Returns null when the query throws.
	 */
	public List<Branch> getBranchList(){
		List<Branch> branchList = null;
		try {
			branchList = subbranchDaoimpl.query();
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return branchList;
	}
	
	@Override
	public void updateData(){
		ReqBodyMoreBean reqBodyMoreBean = new ReqBodyMoreBean();
		// version rows: branch, about body
		int[] ids = {Constants.VER_BODY, Constants.VER_BRANCH};
		// The rows come back ordered by id, so the branch version (5) is read first and the body
		// version (10) second, whatever the order of ids.
		List<VersionBean> versionList = versionDaoimpl.query(ids);
		// The query must return both version rows; with fewer, get throws before any request is
		// sent.
		int branchVer = versionList.get(0).getVer();
		int bodyVer = versionList.get(1).getVer();
		reqBodyMoreBean.setBranchVer(branchVer);
		reqBodyMoreBean.setBodyVer(bodyVer);
		reqBodyMoreBean.setShopid(Constants.SHOP_ID);
		reqBodyMoreBean.setSiteid(Constants.SITE_ID);
	
		String sURL = Constants.ACCESS_SERVICE_LINK + "/service/about.do?param=";
		RspBodyMoreBean rspBodyMoreBean = null;
		try{
			// On any failure the response stays null, both new versions keep the stored values,
			// and neither replacement below runs.
			rspBodyMoreBean = (RspBodyMoreBean) ProtocolBL.dataProcess(reqBodyMoreBean, sURL, Constants.CMD_MORE);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		
		int newBranchVer = branchVer;
		int newBodyVer = bodyVer;
		// 版本号不同,更新数据
		if(rspBodyMoreBean != null){
			// Both the branch part and the body part must be present in a non-null response; a
			// missing part throws out of updateData, because this code is outside the try.
			newBranchVer = rspBodyMoreBean.getBranchBean().getVer();
			newBodyVer = rspBodyMoreBean.getAboutBodyBean().getVer();
		}
		// Every branch id in the response is deleted, but only branches with status true are
		// inserted again, so a branch sent with status false disappears locally. For example, ids
		// 3 (true) and 4 (false) delete 3 and 4 and insert only 3.
		if( newBranchVer > branchVer){
			List<Branch> branchs = rspBodyMoreBean.getBranchBean().getBranchList();
			int[] branchIds = new int[branchs.size()];
			List<Branch> branchInsert = new ArrayList<Branch>();
			Branch branch = null;
			for(int i = 0 ; i < branchIds.length; i++){
					branch = branchs.get(i);
					branchIds[i] = branch.getId();
					if(branch.isStatus()){
						branchInsert.add(branch);
					}
			}
			subbranchDaoimpl.delete(branchIds);
			subbranchDaoimpl.insert(branchInsert);
			//更新versionBean
			versionList.get(0).setVer(newBranchVer);
			// The whole list is written back, with the body row still at its old version.
			versionDaoimpl.update(versionList);
		}	
		if( newBodyVer > bodyVer){
			AboutBodyBean aboutBodyBean = rspBodyMoreBean.getAboutBodyBean();
			// The body record is replaced wholesale: the old one is deleted and the response's one
			// inserted.
			aboutInfoDaoimpl.delete();
			aboutInfoDaoimpl.insert(aboutBodyBean);
			versionList.get(1).setVer(newBodyVer);
			// Writes the list again; when both parts changed, the branch row's new version is
			// written a second time.
			versionDaoimpl.update(versionList);
		}	
	}
}
