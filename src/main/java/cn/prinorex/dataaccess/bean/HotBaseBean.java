/*
 * Abstract base holding the fields shared by hot news items: id, type, title, description, a
 * picture as url, local path and file name, a detail link, status, hot and read flags, and a
 * creation time. No method is abstract, and every field has one getter and one setter, so
 * subclasses inherit complete storage and add only what they need.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 热点讯息基类(推荐、优惠、动态)<br>
 */
public abstract class HotBaseBean {

	/** ID */
	private int id;

	/** 类型 */
	private int type;

	/** 标题 */
	private String title;

	/** 描述 */
	private String desc;

	/** 图片url */
	private String pic;

	/** 图片本地路径 */
	private String picPath;

	/** 图片文件名 */
	private String picName;

	/** 详情链接 */
	private String url;

	/** 状态(false为删除) */
	private boolean status;

	/** 是否热门 */
	private boolean hot;

	/** 是否已读 */
	private boolean read;

	/** 创建时间 */
	private long created;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isRead() {
		return read;
	}

	/**
	 * The read flag is only stored; nothing here changes it when an item is opened.
	 */
	public void setRead(boolean read) {
		this.read = read;
	}

	public long getCreated() {
		return created;
	}

	/**
	 * Kept as a long with no unit conversion here.
	 */
	public void setCreated(long created) {
		this.created = created;
	}
}
