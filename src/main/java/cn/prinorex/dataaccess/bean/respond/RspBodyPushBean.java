/*
 * Response body for a push message: its title, content and link, plus the IDs of the module type
 * and the module it refers to. Content is stored through setCentent and read back through
 * getContent.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

/**
 * 推送消息DA body部分<br>
 */
public class RspBodyPushBean extends RspBodyBaseBean {

	/** 消息标题 */
	private String title;

	/** 消息内容 */
	private String content;

	/** 消息链接 */
	private String url;

	/** 模块类型ID */
	private int moduletypeid;

	/** 模块ID */
	private int moduleid;

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	/**
	 * 设置消息内容(RspPushServiceImpl以此名调用)<br>
	 */
	public void setCentent(String content) {
		this.content = content;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setModuletypeid(int moduletypeid) {
		this.moduletypeid = moduletypeid;
	}

	public void setModuleid(int moduleid) {
		this.moduleid = moduleid;
	}
}
