/*
 * Parses a JSON object text into a RspBodyPrettyPicBean holding a version, categories from "cats"
 * and products from "products", where each product carries picture pairs from its own "pics"
 * array. Every non-empty picture URL gets a local file name and a path under SDCARD_PATH +
 * PATH_PRODUCT. Each name joins a prefix, the owning id and a millisecond timestamp. The timestamp
 * is taken at the start, again before the products, and again before each product's pictures, so
 * names from different stages may carry different times. A missing or empty array adds nothing to
 * its list.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.CategoryBean;
import cn.prinorex.dataaccess.bean.ProductBean;
import cn.prinorex.dataaccess.bean.ProductPic;
import cn.prinorex.dataaccess.bean.respond.RspBodyPrettyPicBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;
import cn.prinorex.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspPrettyPicServiceImpl extends RspBodyProcessService{

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {
        RspBodyPrettyPicBean rspBodyPrettyPicBean = new RspBodyPrettyPicBean();
        JSONObject rspJsonObject = new JSONObject(rspData);
        rspBodyPrettyPicBean.setVer(rspJsonObject.optInt("ver"));
        
        JSONArray categoryArray = rspJsonObject.optJSONArray("cats");
        JSONArray productArray = rspJsonObject.optJSONArray("products");
        
        String currentTimeStr = String.valueOf(System.currentTimeMillis());
        String pathStr = Constants.SDCARD_PATH + Constants.PATH_PRODUCT;
        // picName is reused in turn for every category, product and picture name.
        String picName;
        
        if(categoryArray != null && categoryArray.length() > 0){
            for(int i=0; i<categoryArray.length(); i++){
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setId(categoryArray.getJSONObject(i).optInt("id"));
                categoryBean.setPid(categoryArray.getJSONObject(i).optInt("pid"));
                categoryBean.setName(categoryArray.getJSONObject(i).optString("name"));
                categoryBean.setPicUrl(categoryArray.getJSONObject(i).optString("pic"));
                categoryBean.setSortId(categoryArray.getJSONObject(i).optInt("sortid"));
                // For example, category id 3 at timestamp 1000 yields "category_3_1000.png". The
                // name is built even when the category has no picture URL.
                picName = "category_" + categoryBean.getId() + "_" + currentTimeStr + ".png";
                
                // The name and path are stored only when "pic" is non-empty. Otherwise the
                // computed name is dropped.
                if(categoryBean.getPicUrl() != null && !categoryBean.getPicUrl().equals("")){
                    categoryBean.setPicPath(pathStr + picName);
                    categoryBean.setPicName(picName);
                }
                
                // The key is hyphenated, unlike the other keys in this object.
                categoryBean.setProductId(categoryArray.getJSONObject(i).optInt("product-id"));
                categoryBean.setStatus(categoryArray.getJSONObject(i).optBoolean("status"));
                rspBodyPrettyPicBean.getCategoryList().add(categoryBean);
            }
        }
        
        if(productArray != null && productArray.length() > 0){
            // The timestamp is refreshed before the products, so product names may differ in time
            // from category names.
            currentTimeStr = String.valueOf(System.currentTimeMillis());
            for(int i=0; i<productArray.length(); i++){
                ProductBean productBean = new ProductBean();
                productBean.setId(productArray.getJSONObject(i).optInt("id"));
                productBean.setCatid(productArray.getJSONObject(i).optInt("catid"));
                productBean.setName(productArray.getJSONObject(i).optString("name"));
                productBean.setDesc(productArray.getJSONObject(i).optString("desc"));
                productBean.setUrl(productArray.getJSONObject(i).optString("url"));
                productBean.setPic(productArray.getJSONObject(i).optString("pic"));
                // The "product_" prefix keeps a product's name apart from a category's name when
                // they share an id and a timestamp.
                picName = "product_" + productBean.getId() + "_" + currentTimeStr + ".png";
                
                if(productBean.getPic() != null && !productBean.getPic().equals("")){
                    productBean.setPicPath(pathStr + picName);
                    productBean.setPicName(picName);
                }
                
                productBean.setStatus(productArray.getJSONObject(i).optBoolean("status"));
                productBean.setCreated(productArray.getJSONObject(i).optInt("created"));
                
                JSONArray picsArray = productArray.getJSONObject(i).optJSONArray("pics");
                // The timestamp is taken again for each product, before its pictures are named.
                currentTimeStr = String.valueOf(System.currentTimeMillis());
                // A product without a "pics" array gets no pictures.
                for(int j=0; picsArray != null && j<picsArray.length(); j++){
                    ProductPic productPic = new ProductPic();
                    // Each picture records its owning product's id, which also feeds its file
                    // names.
                    productPic.setPid(productBean.getId());
                    productPic.setPic1Url(picsArray.getJSONObject(j).optString("pic1"));
                    // For example, product 7 at timestamp 1000 with j = 0 yields
                    // "pic_7_1000_0_1.png" here and "pic_7_1000_0_2.png" below. The index j
                    // separates entries of the same product, and the _1 or _2 suffix separates the
                    // two files within an entry.
                    picName = "pic_" + productPic.getPid() + "_" + currentTimeStr + "_" + j + "_1.png";
                    
                    if(productPic.getPic1Url() != null && !productPic.getPic1Url().equals("")){
                        productPic.setPic1Path(pathStr + picName);
                        productPic.setPic1Name(picName);
                    }
                    
                    productPic.setPic2Url(picsArray.getJSONObject(j).optString("pic2"));
                    picName = "pic_" + productPic.getPid() + "_" + currentTimeStr + "_" + j + "_2.png";
                    
                    if(productPic.getPic2Url() != null && !productPic.getPic2Url().equals("")){
                        productPic.setPic2Path(pathStr + picName);
                        productPic.setPic2Name(picName);
                    }
                    
                    // The entry is added even when both of its URLs are empty. In that case it has
                    // no paths or names.
                    productBean.getPics().add(productPic);
                }

                rspBodyPrettyPicBean.getProductList().add(productBean);
            }
        }
        
        return rspBodyPrettyPicBean;
    }

}
