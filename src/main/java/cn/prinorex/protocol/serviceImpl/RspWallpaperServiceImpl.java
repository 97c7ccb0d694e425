/*
 * Parses a JSON object text into a RspBodyWallpaperBean holding a version and one WallpaperBean
 * per element of "pics", each with up to two picture URLs. Each non-empty URL gets a local name
 * and a path under SDCARD_PATH + PATH_PRODUCT. All names in one call share a single timestamp.
 */
package cn.prinorex.protocol.serviceImpl;

import cn.prinorex.dataaccess.bean.WallpaperBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyWallpaperBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;
import cn.prinorex.protocol.base.service.RspBodyProcessService;
import cn.prinorex.util.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RspWallpaperServiceImpl extends RspBodyProcessService{

    @Override
    public RspBodyBaseBean handler(String rspData) throws JSONException {
        RspBodyWallpaperBean rspBodyWallpaperBean = new RspBodyWallpaperBean();
        JSONObject rspJsonObject = new JSONObject(rspData);
        rspBodyWallpaperBean.setVer(rspJsonObject.optInt("ver"));
        
        JSONArray picArray = rspJsonObject.optJSONArray("pics");
        
        String currentTimeStr = String.valueOf(System.currentTimeMillis());
        String pathStr = Constants.SDCARD_PATH + Constants.PATH_PRODUCT;
        String pic1Name;
        String pic2Name;
        
        // A missing or empty "pics" array adds nothing to the wallpaper list.
        if(picArray != null && picArray.length() > 0){
            for(int i=0; i<picArray.length(); i++){
                WallpaperBean wallpaperBean = new WallpaperBean();
                
                wallpaperBean.setId(picArray.getJSONObject(i).optInt("id"));
                wallpaperBean.setTitle(picArray.getJSONObject(i).optString("title"));
                wallpaperBean.setDesc(picArray.getJSONObject(i).optString("desc"));
                // The first image is read from the key "pic", while the second is read from
                // "pic2".
                wallpaperBean.setPic1Url(picArray.getJSONObject(i).optString("pic"));
                // For example, id 5 at timestamp 1000 yields "5_1000_1.png" here and
                // "5_1000_2.png" below. The suffix separates the two files of one wallpaper.
                pic1Name = wallpaperBean.getId() + "_" + currentTimeStr + "_1.png";
                
                if(wallpaperBean.getPic1Url() != null && !wallpaperBean.getPic1Url().equals("")){
                    wallpaperBean.setPic1Path(pathStr + pic1Name);
                    wallpaperBean.setPic1Name(pic1Name);
                }
                
                wallpaperBean.setPic2Url(picArray.getJSONObject(i).optString("pic2"));
                pic2Name = wallpaperBean.getId() + "_" + currentTimeStr + "_2.png";
                
                if(wallpaperBean.getPic2Url() != null && !wallpaperBean.getPic2Url().equals("")){
                    wallpaperBean.setPic2Path(pathStr + pic2Name);
                    wallpaperBean.setPic2Name(pic2Name);
                }
                
                // Unlike the other fields, status uses getBoolean. An element without a boolean
                // "status" therefore throws JSONException and aborts the whole parse.
                wallpaperBean.setStatus(picArray.getJSONObject(i).getBoolean("status"));
                rspBodyWallpaperBean.getWallpaperList().add(wallpaperBean);
            }
        }
        
        return rspBodyWallpaperBean;
    }

}
