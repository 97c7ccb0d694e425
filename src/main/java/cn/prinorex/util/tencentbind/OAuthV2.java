/*
 * Holds the Tencent OAuth2 state that OAuthV2Client passes between steps. The redirect URI and
 * client id build the authorization URL. The authorize code, client secret and redirect URI are
 * then exchanged for an access token. After that, getParamsList supplies the pairs each API call
 * carries. Every string field starts empty rather than null, except clientId, which starts as the
 * configured app key.
 */
package cn.prinorex.util.tencentbind;

import cn.prinorex.util.Constants;
import cn.prinorex.util.tencentbind.util.QArrayList;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 腾讯微博 OAuth2.0 授权信息: 应用的 client_id/secret、回调地址、授权码和换得的 access_token
 */
public class OAuthV2 extends OAuth {

	/**
	 * There is no setter, so only the one-argument constructor can fill this in; the no-argument
	 * constructor leaves it empty.
	 */
	private String redirectUri = "";

	private String clientId = Constants.TENCENT_WEIBO_APP_KEY;

	private String clientSecret = "";

	private String authorizeCode = "";

	/**
	 * Empty until OAuthV2Client.accessToken stores the value parsed from the token reply.
	 */
	private String accessToken = "";

	/** 有效期(秒) */
	private String expiresIn = "";

	/**
	 * With this constructor the redirect URI stays empty, and so does redirect_uri in the
	 * authorization URL and token request.
	 */
	public OAuthV2() {
	}

	public OAuthV2(String redirectUri) {
		this.redirectUri = redirectUri;
	}

	/**
	 * oauth_consumer_key, access_token, openid, oauth_version 2.a and scope all; empty values
	 * are dropped by QArrayList.
	 */
	@Override
	public List<NameValuePair> getParamsList() {
		QArrayList paramsList = new QArrayList();
		paramsList.add(new BasicNameValuePair("oauth_consumer_key", clientId));
		paramsList.add(new BasicNameValuePair("access_token", accessToken));
		// openid comes from the base class and stays empty unless setOpenid was called.
		paramsList.add(new BasicNameValuePair("openid", openid));
		paramsList.add(new BasicNameValuePair("oauth_version", "2.a"));
		paramsList.add(new BasicNameValuePair("scope", "all"));
		return paramsList;
	}

	public String getRedirectUri() {
		return redirectUri;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getAuthorizeCode() {
		return authorizeCode;
	}

	public void setAuthorizeCode(String authorizeCode) {
		this.authorizeCode = authorizeCode;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}
}
