/*
 * Holds a record id, a shop id and a branch site id; the record id can be set but has no getter,
 * while the other two are read and written.
 */
package cn.prinorex.dataaccess.bean;

/**
 * 商家信息DT(t_shop_info)<br>
 */
public class ShopInfoBean {

	/** 记录ID */
	private int id;

	/** 商家ID */
	private int shopId;

	/** 分店ID */
	private int siteId;

	public void setId(int id) {
		this.id = id;
	}

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}
}
