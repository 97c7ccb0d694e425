/*
 * Adds the name of an icon image, kept as a string beside the Drawable inherited from
 * MoreBaseBean.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 配置文件中的更多列表项DT<br>
 */
public class MoreItemBean extends MoreBaseBean {

	/** 图标名(assets/images下) */
	private String head;

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
