/*
 * Plain holder for one t_version row: a module number, that module's data version and a
 * description, read and written through accessors with no other logic.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 各模块数据版本号DT(t_version)<br>
 */
public class VersionBean {

	/** 模块编号(Constants.VER_*) */
	private int id;

	/** 数据版本号 */
	private int ver;

	/** 模块说明 */
	private String desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
