/*
 * Reads product part rows from the local table; updateData does nothing, so no server refresh
 * happens here.
 */
package cn.prinorex.service.product;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.ProductPartBean;
import cn.prinorex.dataaccess.daoimpl.ProductPartDaoimpl;
import cn.prinorex.service.BaseService;

import java.util.List;

public class ProdcutPartServiceimpl extends BaseService{
	private ProductPartDaoimpl productPartDaoimpl;
	
	public ProdcutPartServiceimpl(Context context){
		super(context);
		productPartDaoimpl = new ProductPartDaoimpl(context);
	}
	
	/**
	 * Returns null when the query throws.
	 */
	public List<ProductPartBean> getProductPartList(){
		List<ProductPartBean> productPartList = null;
		try {
			productPartList = productPartDaoimpl.query();
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return productPartList;
	}
	
	/**
	 * Empty, so calling it leaves the local data unchanged.
	 */
	@Override
	public void updateData(){}
}
