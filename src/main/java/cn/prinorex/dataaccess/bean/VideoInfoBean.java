/*
 * Plain holder for one video entry from the configuration: cover image name, description, video
 * file name and address, each a string stored and returned by its accessors with no other logic.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 配置文件中的视频信息DT<br>
 */
public class VideoInfoBean {

	/** 封面图片名(assets/images下) */
	private String cover;

	/** 视频描述 */
	private String desc;

	/** 视频文件名 */
	private String value;

	/** 视频地址 */
	private String url;

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
