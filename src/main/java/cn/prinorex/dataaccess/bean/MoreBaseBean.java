/*
 * Abstract base for list rows, holding an icon Drawable, a title, a description and a link url,
 * each with a getter and a setter; AboutBodyBean and MoreItemBean extend it.
 */
package cn.prinorex.dataaccess.bean;

import android.graphics.drawable.Drawable;

/**
 * 更多列表项基类<br>
 */
public abstract class MoreBaseBean {

	/** 图标 */
	private Drawable icon;

	/** 标题 */
	private String title;

	/** 描述 */
	private String desc;

	/** 链接地址 */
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
