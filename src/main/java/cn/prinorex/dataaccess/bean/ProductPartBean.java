/*
 * Holds a product section's id, shown flag and description, all set-only with no getters.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 产品版块DT(t_product_part)<br>
 */
public class ProductPartBean {

	/** 版块ID */
	private int id;

	/** 是否显示 */
	private boolean status;

	/** 版块说明 */
	private String desc;

	public void setId(int id) {
		this.id = id;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
