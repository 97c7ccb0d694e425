/*
 * Abstract parent of the response bodies here, holding only a data version number.
 */
package cn.prinorex.protocol.base.bean;

/**
 * 应答body基类<br>
 */
public abstract class RspBodyBaseBean {

	/** 数据版本号 */
	private int ver;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}
}
