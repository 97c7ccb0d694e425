/*
 * Plain holder for one wallpaper entry with a title, a description and two images, the large one
 * as pic1 and the small one as pic2. Each image is kept three ways, as a remote URL, a local path
 * and a file name, and each is set on its own, so none is derived from another.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 精美壁纸DT(大图pic1,小图pic2)<br>
 */
public class WallpaperBean {

	/** ID */
	private int id;

	/** 标题 */
	private String title;

	/** 描述 */
	private String desc;

	/** 图1url */
	private String pic1Url;

	/** 图1本地路径 */
	private String pic1Path;

	/** 图1文件名 */
	private String pic1Name;

	/** 图2url */
	private String pic2Url;

	/** 图2本地路径 */
	private String pic2Path;

	/** 图2文件名 */
	private String pic2Name;

	/** 状态(false为删除) */
	private boolean status;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getPic1Url() {
		return pic1Url;
	}

	public void setPic1Url(String pic1Url) {
		this.pic1Url = pic1Url;
	}

	public String getPic1Path() {
		return pic1Path;
	}

	public void setPic1Path(String pic1Path) {
		this.pic1Path = pic1Path;
	}

	public String getPic1Name() {
		return pic1Name;
	}

	public void setPic1Name(String pic1Name) {
		this.pic1Name = pic1Name;
	}

	public String getPic2Url() {
		return pic2Url;
	}

	public void setPic2Url(String pic2Url) {
		this.pic2Url = pic2Url;
	}

	public String getPic2Path() {
		return pic2Path;
	}

	public void setPic2Path(String pic2Path) {
		this.pic2Path = pic2Path;
	}

	public String getPic2Name() {
		return pic2Name;
	}

	public void setPic2Name(String pic2Name) {
		this.pic2Name = pic2Name;
	}

	/**
	 * status defaults to false, so a bean built with new reads as deleted until setStatus(true) is
	 * called.
	 */
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}
}
