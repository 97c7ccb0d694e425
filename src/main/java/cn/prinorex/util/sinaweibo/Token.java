/*
 * Holds a token, its secret and a lifetime in seconds. Only the token can be read back, and
 * expiresIn stays 0 until it is set.
 */
package cn.prinorex.util.sinaweibo;

/**
 * 新浪微博授权凭证: token, secret 和有效期(秒)
 */
public class Token {

	private String token;

	private String secret;

	private long expiresIn;

	public Token(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	public String getToken() {
		return token;
	}

	public void setExpiresIn(long expiresIn) {
		this.expiresIn = expiresIn;
	}
}
