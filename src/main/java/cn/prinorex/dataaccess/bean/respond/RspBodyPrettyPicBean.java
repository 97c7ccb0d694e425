/*
 * Response body for the picture gallery, holding a category list and a product list. Both start as
 * empty ArrayLists and have no setters, so they are never null and are filled by adding to the
 * returned lists.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.dataaccess.bean.CategoryBean;
import cn.prinorex.dataaccess.bean.ProductBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * 美图欣赏DA body部分<br>
 */
public class RspBodyPrettyPicBean extends RspBodyBaseBean {

	/** 分类列表 */
	private List<CategoryBean> categoryList = new ArrayList<CategoryBean>();

	/** 产品列表 */
	private List<ProductBean> productList = new ArrayList<ProductBean>();

	public List<CategoryBean> getCategoryList() {
		return categoryList;
	}

	public List<ProductBean> getProductList() {
		return productList;
	}
}
