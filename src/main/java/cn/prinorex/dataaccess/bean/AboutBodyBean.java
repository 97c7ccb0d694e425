/*
 * Holds one about-page record: a version, an id, intro text, a logo as url, local path and file
 * name, five image urls and a status flag, on top of the icon, title, desc and url kept by
 * MoreBaseBean. Only ver, id, content, the three logo values, title and desc go into a Parcel. A
 * bean rebuilt by CREATOR therefore has null pics, icon and url and a false status.
 */
package cn.prinorex.dataaccess.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关于本店DT(t_about)<br>
 * 图标不随Parcel传递<br>
 */
public class AboutBodyBean extends MoreBaseBean implements Parcelable {

	/** 数据版本号 */
	private int ver;

	/** ID */
	private int id;

	/** 介绍内容 */
	private String content;

	/** logo url */
	private String logoUrl;

	/** logo本地路径 */
	private String logoPath;

	/** logo文件名 */
	private String logoName;

	/** 介绍图片url */
	private String pic1;

	/**
	 * Like pic1; pic2 to pic5 have setters only.
	 */
	private String pic2;

	private String pic3;

	private String pic4;

	private String pic5;

	/** 状态(false为删除) */
	private boolean status;

	public int getVer() {
		return ver;
	}

	public void setVer(int ver) {
		this.ver = ver;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getLogoPath() {
		return logoPath;
	}

	public void setLogoPath(String logoPath) {
		this.logoPath = logoPath;
	}

	public String getLogoName() {
		return logoName;
	}

	public void setLogoName(String logoName) {
		this.logoName = logoName;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public void setPic4(String pic4) {
		this.pic4 = pic4;
	}

	public void setPic5(String pic5) {
		this.pic5 = pic5;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 读写顺序须与CREATOR一致
		dest.writeInt(ver);
		dest.writeInt(id);
		dest.writeString(content);
		dest.writeString(logoUrl);
		dest.writeString(logoPath);
		dest.writeString(logoName);
		// Title and desc are read through the base-class getters because those fields are private
		// to MoreBaseBean.
		dest.writeString(getTitle());
		dest.writeString(getDesc());
	}

	public static final Parcelable.Creator<AboutBodyBean> CREATOR = new Creator<AboutBodyBean>() {
		@Override
		public AboutBodyBean createFromParcel(Parcel source) {
			// A new bean is filled field by field; title and desc go through the base-class
			// setters for the same reason they were read through getters.
			AboutBodyBean aboutBodyBean = new AboutBodyBean();
			aboutBodyBean.ver = source.readInt();
			aboutBodyBean.id = source.readInt();
			aboutBodyBean.content = source.readString();
			aboutBodyBean.logoUrl = source.readString();
			aboutBodyBean.logoPath = source.readString();
			aboutBodyBean.logoName = source.readString();
			aboutBodyBean.setTitle(source.readString());
			aboutBodyBean.setDesc(source.readString());
			return aboutBodyBean;
		}

		@Override
		public AboutBodyBean[] newArray(int size) {
			// Returns an array of nulls of the requested size.
			return new AboutBodyBean[size];
		}
	};
}
