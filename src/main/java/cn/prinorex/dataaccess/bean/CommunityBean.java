/*
 * Holds one community link, from the shop's list or the user's own list as myCommunity tells, with
 * name, url, description, icon as url, local path and file name, and a status flag. As a
 * Parcelable it writes all nine fields, and CREATOR rebuilds a new bean by reading them back in
 * the same order.
 */
package cn.prinorex.dataaccess.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 社群链接DT(商家的t_community与用户自己的t_mysns)<br>
 */
public class CommunityBean implements Parcelable {

	/** ID */
	private int id;

	/** 名称 */
	private String name;

	/** 链接地址 */
	private String url;

	/** 描述 */
	private String desc;

	/** 图标url */
	private String picUrl;

	/** 图标本地路径 */
	private String picPath;

	/** 图标文件名 */
	private String picName;

	/** 状态(false为删除) */
	private boolean status;

	/** 是否用户自己添加的链接 */
	private boolean myCommunity;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPicName() {
		return picName;
	}

	public void setPicName(String picName) {
		this.picName = picName;
	}

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isMyCommunity() {
		return myCommunity;
	}

	public void setMyCommunity(boolean myCommunity) {
		this.myCommunity = myCommunity;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so there are no content flags.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 读写顺序须与CREATOR一致
		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(desc);
		dest.writeString(picUrl);
		dest.writeString(picPath);
		dest.writeString(picName);
		// Booleans travel as ints, 1 for true and 0 for false.
		dest.writeInt(status ? 1 : 0);
		dest.writeInt(myCommunity ? 1 : 0);
	}

	public static final Parcelable.Creator<CommunityBean> CREATOR = new Creator<CommunityBean>() {
		@Override
		public CommunityBean createFromParcel(Parcel source) {
			// Fields are assigned directly because the nested CREATOR can reach the private
			// fields.
			CommunityBean communityBean = new CommunityBean();
			communityBean.id = source.readInt();
			communityBean.name = source.readString();
			communityBean.url = source.readString();
			communityBean.desc = source.readString();
			communityBean.picUrl = source.readString();
			communityBean.picPath = source.readString();
			communityBean.picName = source.readString();
			// Any int other than 1 reads back as false.
			communityBean.status = source.readInt() == 1;
			communityBean.myCommunity = source.readInt() == 1;
			return communityBean;
		}

		@Override
		public CommunityBean[] newArray(int size) {
			// Returns an array of nulls of the requested size.
			return new CommunityBean[size];
		}
	};
}
