/*
 * Holds one gallery category: id, parent id, name, picture as url, local path and file name, a
 * product id, a sort number and a status flag. It also keeps a reference to the LoadingView that
 * shows its picture, so the data object points at a live view.
 */
package cn.prinorex.dataaccess.bean;

import cn.norvevik.component.LoadingView;

/**
 * 美图欣赏分类DT<br>
 */
public class CategoryBean {

	/** 分类ID */
	private int id;

	/** 父分类ID */
	private int pid;

	/** 分类名称 */
	private String name;

	/** 图片url */
	private String picUrl;

	/** 图片本地路径 */
	private String picPath;

	/** 图片文件名 */
	private String picName;

	/** 分类下的产品ID */
	private int productId;

	/** 排序号 */
	private int sortId;

	/** 状态(false为删除) */
	private boolean status;

	/** 显示图片的控件 */
	private LoadingView iv;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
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

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	/**
	 * The sort number is only stored; nothing in this class orders categories by it.
	 */
	public int getSortId() {
		return sortId;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public LoadingView getIv() {
		return iv;
	}

	/**
	 * Stores the view itself, so that view stays reachable for as long as the bean does.
	 */
	public void setIv(LoadingView iv) {
		this.iv = iv;
	}
}
