/*
 * Adds a mail address to everything inherited from BusinessTalkBean.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 客服专线DT:商务洽谈的电话条目,另有邮箱<br>
 */
public class HotlineBean extends BusinessTalkBean {

	/** 邮箱 */
	private String mail;

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}
}
