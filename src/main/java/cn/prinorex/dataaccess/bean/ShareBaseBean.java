/*
 * Holds a share option's icon, title, description and url; the url has only a setter, so this
 * class stores it but gives no way to read it back.
 */
package cn.prinorex.dataaccess.bean;

import android.graphics.drawable.Drawable;

/**
 * 分享方式列表项DT: 图标、标题、描述和链接<br>
 * 
 * 
 */
public class ShareBaseBean {

	private Drawable icon;

	private String title;

	private String desc;

	private String url;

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

	public void setUrl(String url) {
		this.url = url;
	}
}
