/*
 * Holds a send-mail entry with its own icon, title and description plus the recipient address,
 * each with a getter and a setter. These fields are separate from anything declared in
 * ServiceBaseBean.
 */
package cn.prinorex.dataaccess.bean;

import android.graphics.drawable.Drawable;

/**
 * 发送邮件DT<br>
 */
public class SendEmailBean extends ServiceBaseBean {

	/** 图标 */
	private Drawable icon;

	/** 标题 */
	private String title;

	/** 描述 */
	private String desc;

	/** 收件邮箱 */
	private String email;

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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
