/*
 * Keeps a local wallpaper table and refreshes it from the server. updateData sends the stored
 * wallpaper version with the shop and site ids. When the server returns a higher version, it
 * deletes every listed wallpaper id, inserts those with status true again, and saves the new
 * version.
 */
package cn.prinorex.service.product;

import android.content.Context;
import android.util.Log;

import cn.prinorex.dataaccess.bean.VersionBean;
import cn.prinorex.dataaccess.bean.WallpaperBean;
import cn.prinorex.dataaccess.bean.respond.RspBodyWallpaperBean;
import cn.prinorex.dataaccess.daoimpl.WallpaperDaoimpl;
import cn.prinorex.protocol.request.ReqBodyBean;
import cn.prinorex.protocol.util.ProtocolBL;
import cn.prinorex.service.BaseService;
import cn.prinorex.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class WallpaperServiceimpl extends BaseService{
	private WallpaperDaoimpl wallpaperDaoimpl;
	
	public WallpaperServiceimpl(Context context){
		super(context);
		wallpaperDaoimpl = new WallpaperDaoimpl(context);
	}
	
	/**
	 * Returns null when the query throws.
	 */
	public List<WallpaperBean> getWallpaperList(){
		List<WallpaperBean> wallpaerList = null;
		try {
			wallpaerList = wallpaperDaoimpl.query();
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		return wallpaerList;
	}
	
	@Override
	public void updateData(){
		ReqBodyBean reqBodyBean = new ReqBodyBean();
		int[] ids = {Constants.VER_WALLPAPER};
		List<VersionBean> versionList = versionDaoimpl.query(ids);
		// A row for VER_WALLPAPER must exist; otherwise get(0) throws before the request.
		int pictureVer = versionList.get(0).getVer();
		reqBodyBean.setVer(pictureVer);
		reqBodyBean.setShopid(Constants.SHOP_ID);
		reqBodyBean.setSiteid(Constants.SITE_ID);
	
		String sURL = Constants.ACCESS_SERVICE_LINK + "/download/pic.do?param=";
		RspBodyWallpaperBean rspBodyWallpaperBean = null;
		try{
			// On failure the response stays null and newPictureVer keeps the stored value, so
			// nothing is replaced.
			rspBodyWallpaperBean = (RspBodyWallpaperBean) ProtocolBL.dataProcess(reqBodyBean, sURL, Constants.CMD_WALLPAPER);
		}catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
		
		int newPictureVer = pictureVer;
		// 版本号不同,更新数据
		if(rspBodyWallpaperBean != null)
			newPictureVer = rspBodyWallpaperBean.getVer();
		// Only a strictly higher server version triggers the refresh; an equal or lower one keeps
		// the local rows.
		if( newPictureVer > pictureVer){
			List<WallpaperBean> wallpapers = rspBodyWallpaperBean.getWallpaperList();
			
			int[] wallpaperids = new int[wallpapers.size()];
			List<WallpaperBean> wallpaerInsert = new ArrayList<WallpaperBean>();
			WallpaperBean wallpaper = null;
			for(int i = 0 ; i < wallpaperids.length; i++){
					wallpaper = wallpapers.get(i);
					wallpaperids[i] = wallpaper.getId();
					if(wallpaper.isStatus()){
						wallpaerInsert.add(wallpaper);
					}
			}
			
			// Deletes every id in the response before inserting; for example, ids 1 (true) and 2
			// (false) delete both and insert only 1, so wallpaper 2 is removed locally.
			wallpaperDaoimpl.delete(wallpaperids);
			wallpaperDaoimpl.insert(wallpaerInsert);
			//更新versionBean
			versionList.get(0).setVer(newPictureVer);
			versionDaoimpl.update(versionList);
		}	
	}
}
