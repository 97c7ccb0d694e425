/*
 * A response body for the wallpaper list, built on RspBodyBaseBean. The constructor sets an empty
 * ArrayList through setWallpaperList, so getWallpaperList returns an empty, non-null list until
 * another reference is stored.
 */
package cn.prinorex.dataaccess.bean.respond;

import cn.prinorex.dataaccess.bean.WallpaperBean;
import cn.prinorex.protocol.base.bean.RspBodyBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取壁纸列表DA body部分<br>
 * 
 * 
 */
public class RspBodyWallpaperBean extends RspBodyBaseBean {

	private List<WallpaperBean> wallpaperList;

	public RspBodyWallpaperBean() {
		setWallpaperList(new ArrayList<WallpaperBean>());
	}

	/**
	 * 设置所有壁纸对象<br>
	 * 
	 * @param wallpaperList
	 */
	public void setWallpaperList(List<WallpaperBean> wallpaperList) {
		this.wallpaperList = wallpaperList;
	}

	/**
	 * 获取所有壁纸对象<br>
	 * 
	 * @return
	 */
	public List<WallpaperBean> getWallpaperList() {
		return wallpaperList;
	}

}
