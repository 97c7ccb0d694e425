/*
 * Keeps local tables of categories, products and their pictures, and refreshes them from the
 * server. updateData sends the stored pretty-pic version with the shop and site ids. When the
 * server reports a higher version, it replaces the categories; only if that insert succeeds does
 * it replace the products and pictures and save the new version. The getters return null when
 * their query throws.
 */
package cn.prinorex.service.product;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.CategoryBean;
import cn.prinorex.dataaccess.bean.ProductBean;
import cn.prinorex.dataaccess.bean.ProductPic;
import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyPrettyPicBean;
import cn.prinorex.dataaccess.daoimpl.CategoryPrettyPicDaoimpl;
import cn.prinorex.dataaccess.daoimpl.PicDaoimpl;
import cn.prinorex.dataaccess.daoimpl.ProductPrettyPicDaoimpl;
import cn.prinorex.protocol.request.ReqBodyBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class PrettyPicServiceimpl extends BaseService{
	
	private CategoryPrettyPicDaoimpl categoryPrettyPicDaoimpl;
	private ProductPrettyPicDaoimpl productPrettyPicDaoimpl;
	private PicDaoimpl picDaoimpl;
	
	public PrettyPicServiceimpl(Context context){
		super(context);
		categoryPrettyPicDaoimpl = new CategoryPrettyPicDaoimpl(context);
		productPrettyPicDaoimpl = new ProductPrettyPicDaoimpl(context);
		picDaoimpl = new PicDaoimpl(context);
	}
	
	public List<CategoryBean> getCategoryList(int parentId){
		List<CategoryBean> categoryBeanList = null;
		try {
			categoryBeanList = categoryPrettyPicDaoimpl.query(parentId);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return  categoryBeanList;
	}
	
	/**
	 * Both ids go straight to the product query; returns null when it throws.
	 */
	public List<ProductBean> getProductList(int cateid, int levelSecondCoverId){
		List<ProductBean> productBeanList = null;
		try {
			productBeanList = productPrettyPicDaoimpl.query(cateid, levelSecondCoverId);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return productBeanList;
	}
	
	/**
	 * Returns null when the query throws.
	 */
	public ProductBean getLevelTwoProductBean(int levelTwoCoverId){
		ProductBean productBean = null;
		try {
			productBean = productPrettyPicDaoimpl.queryLevelTwoCoverProduct(levelTwoCoverId);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return productBean;
	}
	
	/**
	 * Returns null when the query throws.
	 */
	public List<ProductPic> getPicList(int productId){
		List<ProductPic> productPicList = null;
		try {
			productPicList = picDaoimpl.query(productId);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return productPicList;
	}
	
	@Override
	public void updateData(){
		ReqBodyBean reqBodyBean = new ReqBodyBean();
		int[] ids = {Constants.VER_PRETTY_PIC};
		List<VersionBean> versionList = versionDaoimpl.query(ids);
		// A row for VER_PRETTY_PIC must exist; otherwise get(0) throws before the request.
		int prettyPicVer = versionList.get(0).getVer();
		reqBodyBean.setVer(prettyPicVer);
		reqBodyBean.setShopid(Constants.SHOP_ID);
		reqBodyBean.setSiteid(Constants.SITE_ID);
		String sURL = Constants.ACCESS_SERVICE_LINK +  "/products.do?param=";
		RspBodyPrettyPicBean rspBodyPrettyPicBean = null;
		try{
			// On failure the response stays null, newVer equals the stored version, and nothing is
			// replaced.
			rspBodyPrettyPicBean = (RspBodyPrettyPicBean) ProtocolBL.dataProcess(reqBodyBean, sURL, Constants.CMD_PRETTY_PIC);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		
		int newVer = prettyPicVer;
		// 版本号不同,更新数据
		if(rspBodyPrettyPicBean != null)
			newVer = rspBodyPrettyPicBean.getVer();
		// Only a strictly higher version triggers a refresh; for example, stored 7 and server 7
		// leaves the tables unchanged.
		if( newVer > prettyPicVer){
			List<CategoryBean> categorys = rspBodyPrettyPicBean.getCategoryList();
			List<ProductBean> products = rspBodyPrettyPicBean.getProductList();
			List<ProductPic> pics = new ArrayList<ProductPic>();
			// The arrays match the response lists; empty lists give empty id arrays, so those
			// deletes get no ids.
			int[] cids = new int[categorys.size()];
			int[] pids = new int[products.size()];
			CategoryBean category = null;
			ProductBean product = null;
			List<CategoryBean> categoryInsert = new ArrayList<CategoryBean>();
			List<ProductBean> productInsert = new ArrayList<ProductBean>();
			for(int i = 0 ; i < cids.length; i++){
					category = categorys.get(i);
					cids[i] = category.getId();
					if(category.isStatus()){
						categoryInsert.add(category);
					}
			}
			for(int j = 0; j < pids.length; j++){
					product = products.get(j);
					pids[j] = product.getId();
					if(product.isStatus()){
						productInsert.add(product);
					}
					// Pictures are gathered from every product, including those with status false
					// that are not inserted.
					pics.addAll(product.getPics());
			}
			
			categoryPrettyPicDaoimpl.delete(cids);
			// If this insert reports failure, the categories stay deleted while the products,
			// pictures and version keep their old values, so the next updateData sends the old
			// version again.
			boolean isUpdateSuccess = categoryPrettyPicDaoimpl.insert(categoryInsert);
			//更新成功
			if(isUpdateSuccess){
				productPrettyPicDaoimpl.delete(pids);
				productPrettyPicDaoimpl.insert(productInsert);
				// Pictures are deleted by the same product ids as the products, then the gathered
				// pictures are inserted.
				picDaoimpl.delete(pids);
				picDaoimpl.insert(pics);
				//更新versionBean
				versionList.get(0).setVer(newVer);
				versionDaoimpl.update(versionList);
			}
		}	
	}
}
