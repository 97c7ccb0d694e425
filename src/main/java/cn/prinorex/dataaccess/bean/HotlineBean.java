package cn.prinorex.dataaccess.bean;

import android.graphics.drawable.Drawable;

/**
 * 客服专线DT<br>
 */
public class HotlineBean extends ServiceBaseBean {

	/** ID */
	private int id;

	/** 数据版本号 */
	private int ver;

	/** 电话 */
	private String tel;

	/** 邮箱 */
	private String mail;

	/** 状态 */
	private boolean status;

	/** 图标 */
	private Drawable icon;

	/** 标题 */
	private String title;

	/** 描述 */
	private String desc;

	public void setId(int id) {
		this.id = id;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
