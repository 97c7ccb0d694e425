/*
 * Pairs a module name with the text shown for it, read and written through getLable and setLable.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 配置文件中的模块/页签信息DT<br>
 */
public class PartInfoBean {

	/** 模块名称(如product) */
	private String name;

	/** 显示文字 */
	private String lable;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLable() {
		return lable;
	}

	public void setLable(String lable) {
		this.lable = lable;
	}
}
