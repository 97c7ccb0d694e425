/*
 * Holds one branch's contact record: id, name, phone, mobile, fax, mail, address, location and
 * company name. It adds one show flag for each of those display fields and a status flag. Every
 * field has exactly one getter and one setter and no logic, so what gets displayed is decided by
 * whoever reads the flags.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 分店DT<br>
 */
public class Branch extends ServiceBaseBean {

	/** 分店ID */
	private int id;

	/** 名称 */
	private String name;

	/** 电话 */
	private String tel;

	/** 手机 */
	private String mobile;

	/** 传真 */
	private String fax;

	/** 邮箱 */
	private String mail;

	/** 地址 */
	private String address;

	/** 坐标(经度,纬度) */
	private String location;

	/** 公司名称 */
	private String companyName;

	/** 是否显示坐标 */
	private boolean showLocation;

	/** 是否显示邮箱 */
	private boolean showMail;

	/** 是否显示传真 */
	private boolean showFax;

	/** 是否显示电话 */
	private boolean showTel;

	/** 是否显示手机 */
	private boolean showMobile;

	/** 是否显示地址 */
	private boolean showAddress;

	/** 是否显示名称 */
	private boolean showName;

	/** 是否显示公司名称 */
	private boolean showCompanyName;

	/** 状态(false为删除) */
	private boolean status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returned as the single stored string; splitting it into its two coordinates is left to the
	 * caller.
	 */
	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Show flags only record a display choice; each value getter returns its value whether or not
	 * the matching flag is set.
	 */
	public boolean isShowLocation() {
		return showLocation;
	}

	public void setShowLocation(boolean showLocation) {
		this.showLocation = showLocation;
	}

	public boolean isShowMail() {
		return showMail;
	}

	public void setShowMail(boolean showMail) {
		this.showMail = showMail;
	}

	public boolean isShowFax() {
		return showFax;
	}

	public void setShowFax(boolean showFax) {
		this.showFax = showFax;
	}

	public boolean isShowTel() {
		return showTel;
	}

	public void setShowTel(boolean showTel) {
		this.showTel = showTel;
	}

	public boolean isShowMobile() {
		return showMobile;
	}

	public void setShowMobile(boolean showMobile) {
		this.showMobile = showMobile;
	}

	public boolean isShowAddress() {
		return showAddress;
	}

	public void setShowAddress(boolean showAddress) {
		this.showAddress = showAddress;
	}

	public boolean isShowName() {
		return showName;
	}

	public void setShowName(boolean showName) {
		this.showName = showName;
	}

	public boolean isShowCompanyName() {
		return showCompanyName;
	}

	public void setShowCompanyName(boolean showCompanyName) {
		this.showCompanyName = showCompanyName;
	}

	/**
	 * Only reports the flag; nothing in this class drops records whose status is false.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
