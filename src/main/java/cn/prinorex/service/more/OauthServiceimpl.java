/*
 * Records a Weibo account after server authorization and reads stored accounts back. A caller
 * fills the request through getReqBodyOauthBean, then calls updateData. updateData sends the
 * request, and when the server answers with ret 1 it fills the reused userBean, copies most fields
 * into the static Constants.SINA_USER_INFO or TENCENT_USER_INFO, and replaces the stored row for
 * that platform type. logout deletes the rows of one type.
 */
package cn.prinorex.service.more;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyOauthBean;
import cn.prinorex.dataaccess.daoimpl.UserDaoimpl;
import cn.prinorex.protocol.request.ReqBodyOauthBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class OauthServiceimpl extends BaseService{
	
	private UserDaoimpl userDaoimpl;
	/**
	 * One request object serves the whole service; updateData reads it, so its fields must be set
	 * through the getter first.
	 */
	private ReqBodyOauthBean reqBodyOauthBean;
	/**
	 * Reused by every call to updateData; profileImagePath from an earlier call is kept when a
	 * later request has no profile image.
	 */
	private UserBean userBean;
	public OauthServiceimpl(Context context){
		super(context);
		userDaoimpl = new UserDaoimpl(context);
		reqBodyOauthBean = new ReqBodyOauthBean();
		userBean = new UserBean();
	}

	public ReqBodyOauthBean getReqBodyOauthBean() {
		return reqBodyOauthBean;
	}

	public int logout(int weibotype){
		// Returns 0 when the delete throws; otherwise returns whatever the DAO reports for the
		// delete.
		int rs=0;
		try {
			rs = userDaoimpl.delete(weibotype);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return rs;
	}
	
	public List<UserBean> getUserList(){
		// The empty list is returned only if the query throws; on success the DAO's list replaces
		// it.
		List<UserBean> userBeanList = new ArrayList<UserBean>();
		try {
			userBeanList = userDaoimpl.query();
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return userBeanList;
	}
	
	public UserBean getUserInfo(int weibotype){
		// Returns null when the query throws.
		UserBean userBean = null;
		try {
			userBean = userDaoimpl.getUserInfo(weibotype);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return userBean;
	}
	
	@Override
	public void updateData(){
		String sURL = Constants.ACCESS_SERVICE_LINK + "/weibo/authorization.do?param=";
		String sdCardPathExt = Constants.SDCARD_PATH + Constants.PATH_USER;
		//判断是那个平台
		int weibotype = 1;
		// Any value other than "sina" maps to type 2. A null weibo_type throws here, outside the
		// try, before any request.
		if(reqBodyOauthBean.getWeibo_type().equals("sina"))
			weibotype = 1;
		else
			weibotype = 2;
		RspBodyOauthBean rspBodyOauthBean = null;
		try {
			rspBodyOauthBean = (RspBodyOauthBean) ProtocolBL.dataProcess(reqBodyOauthBean, sURL, Constants.CMD_OAUTH);
			// A null response throws at this check; the catch below logs it, and nothing is
			// stored.
			if(rspBodyOauthBean.getRet() == 1){
				//服务器返回的UID
				userBean.setUid(rspBodyOauthBean.getUid());
				//判断最近用户
				userBean.setUsed(rspBodyOauthBean.getUsed());
				userBean.setProfileImage(reqBodyOauthBean.getProfile_image());
				userBean.setWeiboUserName(reqBodyOauthBean.getWeibo_user_name());
				
				// Only the local image path needs a profile image; user id, type, tokens and
				// time are set for every account.
				if(userBean.getProfileImage()!=null&&!userBean.getProfileImage().equals("")){
					String img = userBean.getProfileImage();
					// Takes the text from the first "/" after the last dot: "a.b/c/d" gives
					// "/c/d", which becomes "cd.png" once slashes are dropped. With no "/" after
					// the last dot, the file name after the last "/" is taken: "a.b/c.jpg" gives
					// "c.jpg.png".
					int slash = img.indexOf("/",img.lastIndexOf("."));
					String imgName = img.substring(slash > -1 ? slash : img.lastIndexOf("/") + 1);
					//去"/"
					String sdCardImage = imgName.replace("/", "")+".png";
					// Only the path is built, from the external-storage prefix and the derived
					// name; no file is written here.
					userBean.setProfileImagePath(sdCardPathExt + sdCardImage);				
				}
				userBean.setWeiboUserId(reqBodyOauthBean.getWeibo_user_id());
				userBean.setWeiboType(weibotype);
				userBean.setOauthToken(reqBodyOauthBean.getOauth_token());
				userBean.setOauthTokenSecret(reqBodyOauthBean.getOauth_token_secret());
				userBean.setExpiresIn(reqBodyOauthBean.getExpires_in());
				userBean.setAddTime(System.currentTimeMillis());
				
				//添加到内存
				if(weibotype == 1)
				{
					// The static copy gets the same fields as userBean except the profile image,
					// its path and the user name, and it is created on first use.
					if(Constants.SINA_USER_INFO == null)
						Constants.SINA_USER_INFO = new UserBean();
					Constants.SINA_USER_INFO.setUid(rspBodyOauthBean.getUid());
					Constants.SINA_USER_INFO.setWeiboUserId(reqBodyOauthBean.getWeibo_user_id());
					Constants.SINA_USER_INFO.setUsed(rspBodyOauthBean.getUsed());
					Constants.SINA_USER_INFO.setWeiboType(weibotype);
					Constants.SINA_USER_INFO.setOauthToken(reqBodyOauthBean.getOauth_token());
					Constants.SINA_USER_INFO.setOauthTokenSecret(reqBodyOauthBean.getOauth_token_secret());
					Constants.SINA_USER_INFO.setExpiresIn(reqBodyOauthBean.getExpires_in());
					Constants.SINA_USER_INFO.setAddTime(System.currentTimeMillis());
				}else{
					// Type 2 covers every non-"sina" platform, so any other value fills this copy.
					if(Constants.TENCENT_USER_INFO == null)
						Constants.TENCENT_USER_INFO = new UserBean();
					Constants.TENCENT_USER_INFO.setUid(rspBodyOauthBean.getUid());
					Constants.TENCENT_USER_INFO.setWeiboUserId(reqBodyOauthBean.getWeibo_user_id());
					Constants.TENCENT_USER_INFO.setUsed(rspBodyOauthBean.getUsed());
					Constants.TENCENT_USER_INFO.setWeiboType(weibotype);
					Constants.TENCENT_USER_INFO.setOauthToken(reqBodyOauthBean.getOauth_token());
					Constants.TENCENT_USER_INFO.setOauthTokenSecret(reqBodyOauthBean.getOauth_token_secret());
					Constants.TENCENT_USER_INFO.setExpiresIn(reqBodyOauthBean.getExpires_in());
					Constants.TENCENT_USER_INFO.setAddTime(System.currentTimeMillis());
				}
				
				//先删除
				userDaoimpl.delete(weibotype);
				//再添加
				userDaoimpl.insert(userBean);
			}
		} catch (Exception e) {
			// A failure in the delete or insert is also only logged; by then the static copy may
			// already hold the new values.
			Log.e("norvevik", e.getMessage());
		}	
	}
}
