/*
 * Holds a user bound through a microblog account: server user id, the account's id, type and name,
 * the OAuth token with its secret and expiry, a profile image as url and local path, an in-use
 * marker, a binding time and a MAC address. The record id has a setter but no getter. Values are
 * stored as given, with no checks or conversions.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 微博绑定用户DT(t_user)<br>
 */
public class UserBean {

	/** 记录ID */
	private int id;

	/** 服务端用户ID */
	private int uid;

	/** 微博用户ID */
	private String weiboUserId;

	/** 微博类型(1新浪,2腾讯) */
	private int weiboType;

	/** 微博用户名 */
	private String weiboUserName;

	/** 授权token */
	private String oauthToken;

	/** 授权token密钥 */
	private String oauthTokenSecret;

	/** token有效期 */
	private int expiresIn;

	/** 头像url */
	private String profileImage;

	/** 头像本地路径 */
	private String profileImagePath;

	/** 是否使用中 */
	private int used;

	/** 绑定时间 */
	private long addTime;

	/** 设备MAC地址 */
	private String macAddr;

	public void setId(int id) {
		this.id = id;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getWeiboUserId() {
		return weiboUserId;
	}

	public void setWeiboUserId(String weiboUserId) {
		this.weiboUserId = weiboUserId;
	}

	/**
	 * The field note defines codes 1 and 2; any other int is stored unchanged.
	 */
	public int getWeiboType() {
		return weiboType;
	}

	public void setWeiboType(int weiboType) {
		this.weiboType = weiboType;
	}

	public String getWeiboUserName() {
		return weiboUserName;
	}

	public void setWeiboUserName(String weiboUserName) {
		this.weiboUserName = weiboUserName;
	}

	public String getOauthToken() {
		return oauthToken;
	}

	public void setOauthToken(String oauthToken) {
		this.oauthToken = oauthToken;
	}

	public String getOauthTokenSecret() {
		return oauthTokenSecret;
	}

	public void setOauthTokenSecret(String oauthTokenSecret) {
		this.oauthTokenSecret = oauthTokenSecret;
	}

	/**
	 * Stored as a plain int; nothing here turns it into a point in time.
	 */
	public int getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(int expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getProfileImage() {
		return profileImage;
	}

	public void setProfileImage(String profileImage) {
		this.profileImage = profileImage;
	}

	public String getProfileImagePath() {
		return profileImagePath;
	}

	public void setProfileImagePath(String profileImagePath) {
		this.profileImagePath = profileImagePath;
	}

	/**
	 * An int, not a boolean, so any value is kept; nothing here limits it to 0 or 1.
	 */
	public int getUsed() {
		return used;
	}

	public void setUsed(int used) {
		this.used = used;
	}

	/**
	 * Kept as a long with no unit conversion here.
	 */
	public long getAddTime() {
		return addTime;
	}

	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}

	public String getMacAddr() {
		return macAddr;
	}
}
