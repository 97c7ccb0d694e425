/*
 * Holds one gallery product: id, category id, name, description, link, a picture as url, local
 * path and file name, a status flag, an int creation time and a list of ProductPic entries for its
 * large images. The list starts empty and has no setter, so pictures are added through the list
 * that getPics returns.
 */
package cn.prinorex.dataaccess.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 美图欣赏产品DT<br>
 */
public class ProductBean {

	/** 产品ID */
	private int id;

	/** 分类ID */
	private int catid;

	/** 产品名称 */
	private String name;

	/** 产品描述 */
	private String desc;

	/** 产品链接 */
	private String url;

	/** 图片url */
	private String pic;

	/** 图片本地路径 */
	private String picPath;

	/** 图片文件名 */
	private String picName;

	/** 状态(false为删除) */
	private boolean status;

	/** 创建时间 */
	private int created;

	/** 产品大图列表 */
	private List<ProductPic> pics = new ArrayList<ProductPic>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCatid() {
		return catid;
	}

	public void setCatid(int catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * An int here, unlike the long kept by HotBaseBean; the value is passed through unchanged.
	 */
	public int getCreated() {
		return created;
	}

	public void setCreated(int created) {
		this.created = created;
	}

	/**
	 * Never null, since the field is set at construction and nothing replaces it.
	 */
	public List<ProductPic> getPics() {
		return pics;
	}
}
