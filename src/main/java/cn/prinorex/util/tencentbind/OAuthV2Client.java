/*
 * Runs Tencent Weibo OAuth2 and its API calls through a single RequestAPI built on HttpWeibo.send
 * and HttpWeibo.read. The flow is: the user consents at generateAuthorizationURL, accessToken
 * swaps the returned code for a token stored in the OAuthV2, and then getUserInfo, add or add_pic
 * append that OAuthV2's parameters to their own. No Authorization header is sent; the token
 * travels as an ordinary parameter.
 */
package cn.prinorex.util.tencentbind;

import cn.prinorex.util.Constants;
import cn.prinorex.util.sinaweibo.HttpWeibo;
import cn.prinorex.util.tencentbind.util.QArrayList;
import cn.prinorex.util.tencentbind.util.QStrOperate;
import cn.prinorex.util.tencentbind.util.RequestAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 腾讯微博 OAuth2.0 授权与接口调用
 */
public class OAuthV2Client {

	/**
	 * Adds the OAuth's parameters (when one is given) and sends through HttpWeibo; each call
	 * closes its own connection.
	 */
	private static RequestAPI requestAPI = new RequestAPI() {

		@Override
		public String postContent(String uri, List<NameValuePair> params, OAuth _oauth) throws Exception {
			// An empty file list makes HttpWeibo.send post an urlencoded form instead of
			// multipart.
			return postFile(uri, params, new ArrayList<NameValuePair>(), _oauth);
		}

		@Override
		public String getResource(String uri, List<NameValuePair> params, OAuth _oauth) throws Exception {
			// A null OAuth is allowed here, and accessToken relies on that. Note that addAll
			// changes the caller's list.
			if (_oauth != null)
				params.addAll(_oauth.getParamsList());
			// files may be null because send only reads it for POST.
			return HttpWeibo.read(HttpWeibo.send(uri, "GET", params, null, null));
		}

		@Override
		public String postFile(String uri, List<NameValuePair> params, List<NameValuePair> fileParams,
				OAuth _oauth) throws Exception {
			// Unlike getResource, this dereferences _oauth directly, so a null one throws
			// NullPointerException.
			params.addAll(_oauth.getParamsList());
			return HttpWeibo.read(HttpWeibo.send(uri, "POST", params, fileParams, null));
		}

		@Override
		public void shutdownConnection() {
		}
	};

	/**
	 * 授权页地址: 用户同意后跳转到回调地址, 带回 code、openid 和 openkey
	 */
	public static String generateAuthorizationURL(OAuthV2 oAuth) {
		// response_type=code requests a one-time code, which accessToken then exchanges.
		return Constants.TENCENT_WEIBO_AUTHORIZE_URL + "?client_id=" + oAuth.getClientId()
				+ "&response_type=code&redirect_uri=" + oAuth.getRedirectUri();
	}

	/**
	 * 用授权码换取 access_token; the reply is "access_token=..&expires_in=..&refresh_token=..".
	 * Returns true when a token was stored in oAuth.
	 */
	public static boolean accessToken(OAuthV2 oAuth) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("client_id", oAuth.getClientId()));
		params.add(new BasicNameValuePair("client_secret", oAuth.getClientSecret()));
		params.add(new BasicNameValuePair("redirect_uri", oAuth.getRedirectUri()));
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		params.add(new BasicNameValuePair("code", oAuth.getAuthorizeCode()));
		// The OAuth is null, so only these five pairs are sent, as a GET query.
		String res = requestAPI.getResource(Constants.TENCENT_WEIBO_ACCESS_TOKEN_URL, params, null);
		// For "access_token=abc&expires_in=604800&refresh_token=x", this stores "abc" and "604800"
		// and ignores the refresh token.
		for (String pair : res.split("&")) {
			// A value containing '=' splits into more than two parts, and that pair is skipped.
			String[] kv = pair.split("=");
			if (kv.length == 2 && kv[0].equals("access_token"))
				oAuth.setAccessToken(kv[1]);
			else if (kv.length == 2 && kv[0].equals("expires_in"))
				oAuth.setExpiresIn(kv[1]);
		}
		// This tests the stored field, so a token already present before the call also yields
		// true.
		return QStrOperate.hasValue(oAuth.getAccessToken());
	}

	/**
	 * 获取用户信息 (JSON)
	 */
	public static String getUserInfo(OAuthV2 oAuth) throws Exception {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", "json"));
		// The OAuthV2's pairs are added to this query by getResource.
		return requestAPI.getResource(Constants.TENCENT_WEIBO_USER_INFO_URL, params, oAuth);
	}

	/**
	 * 发表一条微博
	 */
	public static String add(OAuthV2 oAuth, String format, String content, String clientip,
			String longitude, String latitude) throws Exception {
		// Sent as an urlencoded POST with the OAuthV2's pairs appended.
		return requestAPI.postContent(Constants.TENCENT_WEIBO_PUBLISH,
				postParams(format, content, clientip, longitude, latitude), oAuth);
	}

	/**
	 * 发表一条带图片的微博, picpath 为本地图片路径
	 */
	public static String add_pic(OAuthV2 oAuth, String format, String content, String clientip,
			String longitude, String latitude, String picpath) throws Exception {
		QArrayList fileParams = new QArrayList();
		// send opens this path as a file and uploads it as a multipart part named pic; the
		// remaining pairs become plain form fields.
		fileParams.add(new BasicNameValuePair("pic", picpath));
		return requestAPI.postFile(Constants.TENCENT_WEIBO_PUBLISH_PIC,
				postParams(format, content, clientip, longitude, latitude), fileParams, oAuth);
	}

	/**
	 * Builds the text pairs shared by add and add_pic, in the order they are sent.
	 */
	private static QArrayList postParams(String format, String content, String clientip,
			String longitude, String latitude) {
		QArrayList params = new QArrayList();
		params.add(new BasicNameValuePair("format", format));
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("clientip", clientip));
		params.add(new BasicNameValuePair("longitude", longitude));
		params.add(new BasicNameValuePair("latitude", latitude));
		return params;
	}
}
