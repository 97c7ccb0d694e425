/*
 * Groups a list of VideoInfoBean entries with an int flag that marks whether they come from
 * assets. The list starts empty, not null, but setVideoInfoBeans stores the reference as given, so
 * passing null makes getVideoInfoBeans return null.
 */
package cn.prinorex.dataaccess.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频信息列表DT<br>
 * 
 * 
 */
public class VideoListInfoBean {
	/**
	 * 视频信息列表DT对象<br>
	 */
	private List<VideoInfoBean> videoInfoBeans = new ArrayList<VideoInfoBean>();
	
	/**
	 * 是否是assets路径
	 */
	private int isLocal;

	/**
	 * 视频信息DT对象<br>
	 */
	public void setVideoInfoBeans(List<VideoInfoBean> videoInfoBeans) {
		this.videoInfoBeans = videoInfoBeans;
	}

	/**
	 * 视频信息DT对象<br>
	 * 
	 * @return
	 */
	public List<VideoInfoBean> getVideoInfoBeans() {
		return videoInfoBeans;
	}

	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}

	public int getIsLocal() {
		return isLocal;
	}
}
