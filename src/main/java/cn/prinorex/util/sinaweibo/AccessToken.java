/*
 * A Token with no behavior of its own.
 */
package cn.prinorex.util.sinaweibo;

/**
 * OAuth2.0 的 access_token
 */
public class AccessToken extends Token {

	public AccessToken(String token, String secret) {
		super(token, secret);
	}
}
