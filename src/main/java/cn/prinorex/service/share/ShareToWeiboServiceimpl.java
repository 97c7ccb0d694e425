/*
 * Publishes a text post, optionally with a picture, to one of two weibo services using the
 * credentials stored for that service, and keeps an integer outcome. The caller sets the request
 * with setReqBodyShareBean, calls updateData, then reads getResult. updateData routes to upload or
 * update. Both parse the shared Constants.LOCATION into longitude and latitude, load the stored
 * user record, and send the request. For "sina" that is user record 1 and HttpWeibo; for any other
 * type it is record 2 and OAuthV2Client.
 */
package cn.prinorex.service.share;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.UserBean;
import cn.prinorex.dataaccess.daoimpl.UserDaoimpl;
import cn.prinorex.protocol.request.ReqBodyShareBean;
import cn.prinorex.protocol.respond.RspBodyWeiboBean;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.AppUtil;
import cn.prinorex.util.Constants;
import cn.prinorex.util.sinaweibo.AccessToken;
import cn.prinorex.util.sinaweibo.HttpWeibo;
import cn.prinorex.util.sinaweibo.Token;
import cn.prinorex.util.sinaweibo.WeiboParameters;
import cn.prinorex.util.tencentbind.OAuthV2;
import cn.prinorex.util.tencentbind.OAuthV2Client;

import org.json.JSONObject;

/**
 * 分享内容
 * */
public class ShareToWeiboServiceimpl extends BaseService {

	/**
	 * Read by updateData without a null check, so setReqBodyShareBean must be called first.
	 */
	private ReqBodyShareBean reqBodyShareBean; // 请求实体
	/**
	 * Outcome of the last updateData: 0 for failure or not yet run, 1 for success, 2 and 3 for the
	 * two mapped error codes.
	 */
	private int result = 0; // 操作结果
	/**
	 * Replaced by the response of each "sina" request; the bean made in the constructor is only
	 * read before the first such request.
	 */
	private RspBodyWeiboBean rspBodyWeiboBean;
	private UserDaoimpl userDaoimpl;
	private Context context;
	private UserBean userBean;
	private OAuthV2 oAuthV2;

	public ShareToWeiboServiceimpl(Context context) {
		super(context);

		this.context = context;
		this.userDaoimpl = new UserDaoimpl(context);
		this.rspBodyWeiboBean = new RspBodyWeiboBean();
	}

	public void setReqBodyShareBean(ReqBodyShareBean reqBodyShareBean) {
		this.reqBodyShareBean = reqBodyShareBean;
	}

	/**
	 * Deletes the stored user of the given type through the DAO. Returns the DAO's result, or 0
	 * when the delete throws.
	 */
	public int removeUser(int userType) {
		int res = 0;
		try {
			res = userDaoimpl.delete(userType);
		} catch (Exception e) {
			Log.e("demoapp", e.getMessage());
		}

		return res;
	}

	public int getResult() {
		return result;
	}

	/**
	 * The picture path is taken only when sharePic is 1 and picUrl is non-null; any other sharePic
	 * value sends text only, even if a picUrl is set.
	 */
	@Override
	public void updateData() {
		if (reqBodyShareBean.getSharePic() == 1
				&& reqBodyShareBean.getPicUrl() != null) {
			result = upload(reqBodyShareBean.getContent(),
					reqBodyShareBean.getPicUrl(),
					reqBodyShareBean.getWeiboType());
		} else {
			result = update(reqBodyShareBean.getContent(),
					reqBodyShareBean.getWeiboType());
		}
	}

	/**
	 * Returns 0, 1, 2 or 3 as described for the result field, and writes it to a local that
	 * shadows that field.
	 */
	public int upload(String content, String picUrl, String weiboType) {
		int result = 0;

		// Falls back to "0.0" for both unless LOCATION splits into exactly two parts; "116.4,39.9"
		// gives lng "116.4" and lat "39.9", while "1,2,3" keeps the defaults.
		String lng = "0.0";
		String lat = "0.0";
		String[] lngLat = Constants.LOCATION.split(",");
		if (lngLat.length == 2) {
			lng = lngLat[0];
			lat = lngLat[1];
		}

		try {
			String res;
			if (weiboType.equals("sina")) {
				// Record 1 supplies the token and expiry, and the expiry is copied into the token
				// passed to HttpWeibo.
				userBean = userDaoimpl.getUserInfo(1);

				String oauthToken = userBean.getOauthToken();
				long expires_in = userBean.getExpiresIn();

				// 发送微博请求
				Token accessToken = new AccessToken(oauthToken,
						Constants.SINA_WEIBO_APP_SECKET);
				accessToken.setExpiresIn(expires_in);

				WeiboParameters params = new WeiboParameters();
				params.add("access_token", oauthToken);
				params.add("status", content);
				params.add("pic", picUrl);
				params.add("long", lng);
				params.add("lat", lat);

				rspBodyWeiboBean = HttpWeibo.openUrl(context,
						Constants.SINA_WEIBO_PUBLISH_PIC, "POST", params,
						accessToken);
				res = rspBodyWeiboBean.getResult();

				// 错误码
				switch (rspBodyWeiboBean.getErrCode()) {
				case 20019:
					result = 3;
					break;
				case 21327:
					result = 2;
					break;
				default:
					if (res != null && res.length() != 0) {
						JSONObject resObject = new JSONObject(res);
						String created = resObject.optString("created_at");
						// A present but empty created_at is not counted as success.
						if (created != null && !created.equals("")) {
							result = 1;
						}
					}

					break;
				}
			} else {
				// Any weiboType other than "sina", including an unknown one, takes this path with
				// record 2.
				userBean = userDaoimpl.getUserInfo(2);

				// 发送微博请求
				oAuthV2 = new OAuthV2();
				oAuthV2.setAccessToken(userBean.getOauthToken());
				oAuthV2.setOpenid(String.valueOf(userBean.getWeiboUserId()));

				String clientIp = AppUtil.getLocalIpAddress();
				clientIp = "203.0.113.1";
				res = OAuthV2Client.add_pic(oAuthV2, "json", content, clientIp,
						lng, lat, picUrl);
				if (res != null && res.length() != 0) {
					JSONObject resObject = new JSONObject(res);
					// optInt returns 0 when "ret" is absent, so a JSON body without "ret" also
					// counts as success.
					if (resObject.optInt("ret") == 0) {
						result = 1;
					}
				}
			}
		} catch (Exception e) {

		}

		// Any exception is swallowed and leaves 0, for example a null weiboType or a body that is
		// not JSON.
		return result;
	}

	/**
	 * Same flow and result codes as upload, but posts no picture: SINA_WEIBO_PUBLISH replaces the
	 * picture endpoint and OAuthV2Client.add replaces add_pic.
	 */
	public int update(String content, String weiboType) {
		int result = 0;

		String lng = "0.0";
		String lat = "0.0";
		String[] lngLat = Constants.LOCATION.split(",");
		if (lngLat.length == 2) {
			lng = lngLat[0];
			lat = lngLat[1];
		}

		try {
			String res;
			if (weiboType.equals("sina")) {
				userBean = userDaoimpl.getUserInfo(1);

				String oauthToken = userBean.getOauthToken();
				long expires_in = userBean.getExpiresIn();

				// 发送微博请求
				Token accessToken = new AccessToken(oauthToken,
						Constants.SINA_WEIBO_APP_SECKET);
				accessToken.setExpiresIn(expires_in);

				WeiboParameters params = new WeiboParameters();
				params.add("access_token", oauthToken);
				params.add("status", content);
				params.add("long", lng);
				params.add("lat", lat);

				rspBodyWeiboBean = HttpWeibo.openUrl(context,
						Constants.SINA_WEIBO_PUBLISH, "POST", params,
						accessToken);
				res = rspBodyWeiboBean.getResult();

				// 错误码
				int errCode = rspBodyWeiboBean.getErrCode();
				switch (errCode) {
				case 20019:
					result = 3;
					break;
				case 21327:
					result = 2;
					break;
				default:
					if (res != null && res.length() != 0) {
						JSONObject resObject = new JSONObject(res);
						String created = resObject.optString("created_at");
						if (created != null && !created.equals("")) {
							result = 1;
						}
					}

					break;
				}
			} else {
				userBean = userDaoimpl.getUserInfo(2);

				// 发送微博请求
				oAuthV2 = new OAuthV2();
				oAuthV2.setAccessToken(userBean.getOauthToken());
				oAuthV2.setOpenid(String.valueOf(userBean.getWeiboUserId()));

				String clientIp = AppUtil.getLocalIpAddress();
				clientIp = "203.0.113.1";
				res = OAuthV2Client.add(oAuthV2, "json", content, clientIp, lng,
						lat);
				if (res != null && res.length() != 0) {
					JSONObject resObject = new JSONObject(res);
					if (resObject.optInt("ret") == 0) {
						result = 1;
					}
				}
			}
		} catch (Exception e) {

		}

		return result;
	}
}
