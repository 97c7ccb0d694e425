/*
 * Exposes the stored shop configuration by delegating to ShopInfoDaoimpl; updateData does nothing.
 */
package cn.prinorex.service.start;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.ShopInfoBean;
import cn.prinorex.dataaccess.daoimpl.ShopInfoDaoimpl;
import cn.prinorex.service.BaseService;

/**
 * 店铺配置
 * */
public class ShopInfoServiceimpl extends BaseService {

	private ShopInfoDaoimpl shopInfoDaoimpl;

	public ShopInfoServiceimpl(Context context) {
		super(context);

		this.shopInfoDaoimpl = new ShopInfoDaoimpl(context);
	}

	/**
	 * Returns null when the query throws, after logging the message.
	 */
	public ShopInfoBean getShopInfo() {
		ShopInfoBean shopInfoBean = null;
		try {
			shopInfoBean = shopInfoDaoimpl.query();
		} catch (Exception e) {
			Log.e("demoapp", "" + e.getMessage());
		}

		return shopInfoBean;
	}

	@Override
	public void updateData() {
	}
}
