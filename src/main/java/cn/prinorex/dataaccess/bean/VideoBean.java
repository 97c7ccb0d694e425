/*
 * A plain holder for one video: its description, the cover image path and the decoded cover
 * Bitmap, the path of the video file, an assets path, and an int flag telling whether the video
 * comes from the assets directory. It has no logic of its own, and each getter returns whatever
 * its setter stored.
 */
package cn.prinorex.dataaccess.bean;

import android.graphics.Bitmap;

/**
 * 视频信息<br>
 */
public class VideoBean {

	/**
	 * 视频封面路径
	 */
	private String coverPath;

	/**
	 * 视频描述
	 */
	private String desc;

	/**
	 * 视频图片
	 */
	private Bitmap coverBitmap;
	
	
	/**
	 * 是否是assets路径
	 */
	private int isLocal;
	
	/**
	 * assets路径
	 */
	private String assetsPath;
	
	/**
	 * 视频文件路径
	 */
	private String sourcePath;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getCoverPath() {
		return coverPath;
	}

	public void setCoverPath(String coverPath) {
		this.coverPath = coverPath;
	}

	public void setCoverBitmap(Bitmap coverBitmap) {
		this.coverBitmap = coverBitmap;
	}

	public Bitmap getCoverBitmap() {
		return coverBitmap;
	}

	/**
	 * 是否是来自assets目录
	 * @param isLocal
	 */
	public void setIsLocal(int isLocal) {
		this.isLocal = isLocal;
	}

	/**
	 * Returns the flag as stored. It is 0 until setIsLocal is called, and nothing here gives other
	 * values a meaning.
	 */
	public int getIsLocal() {
		return isLocal;
	}

	public String getAssetsPath() {
		return assetsPath;
	}

	public void setAssetsPath(String assetsPath) {
		this.assetsPath = assetsPath;
	}

	public void setSourcePath(String sourcePath) {
		this.sourcePath = sourcePath;
	}
	
	public String getSourcePath() {
		return sourcePath;
	}
}
