/*
 * Carries one contact record (name, phone, area code, mail, address, picture reference and
 * coordinate string) with an int id and a Drawable icon. It implements Parcelable so the record
 * can be passed between Android components. writeToParcel sends id first and then the seven
 * strings in a fixed order, and CREATOR reads them back in exactly that order. The icon is never
 * written, so a copy made through a parcel has a null icon.
 */
package cn.prinorex.dataaccess.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的管家DT对象<br>
 * 
 * 
 */
public class MyServiceBean extends ServiceBaseBean implements Parcelable {

	private String csName;

	private String csPhone;

	private String csAreaCode;

	private String csMail;

	private String csAddress;

	private String csPic;

	/**
	 * Kept as one unparsed string. Any splitting of several coordinates is left to callers.
	 */
	private String csCoordinate;

	private Drawable icon;

	private int id;

	/**
	 * 用户名称<br>
	 * 
	 * @return
	 */
	public String getCsName() {
		return csName;
	}

	/**
	 * 用户名称<br>
	 * 
	 */
	public void setCsName(String csName) {
		this.csName = csName;
	}

	/**
	 * 用户电话<br>
	 * 
	 * @return
	 */
	public String getCsPhone() {
		return csPhone;
	}

	/**
	 * 用户电话<br>
	 * 
	 */
	public void setCsPhone(String csPhone) {
		this.csPhone = csPhone;
	}

	/**
	 * 用户邮政编码<br>
	 * 
	 * @return
	 */
	public String getCsAreaCode() {
		return csAreaCode;
	}

	/**
	 * 用户邮政编码<br>
	 * 
	 */
	public void setCsAreaCode(String csAreaCode) {
		this.csAreaCode = csAreaCode;
	}

	/**
	 * 用户邮箱<br>
	 * 
	 * @return
	 */
	public String getCsMail() {
		return csMail;
	}

	/**
	 * 用户邮箱<br>
	 * 
	 */
	public void setCsMail(String csMail) {
		this.csMail = csMail;
	}

	/**
	 * 用户地址<br>
	 * 
	 * @return
	 */
	public String getCsAddress() {
		return csAddress;
	}

	/**
	 * 用户地址<br>
	 * 
	 */
	public void setCsAddress(String csAddress) {
		this.csAddress = csAddress;
	}

	/**
	 * 用户图片<br>
	 * 
	 * @param cspic
	 */
	public void setCsPic(String cspic) {
		this.csPic = cspic;
	}

	/**
	 * 用户图片<br>
	 * 
	 * @return
	 */
	public String getCsPic() {
		return csPic;
	}

	/**
	 * 用户坐标 经度纬度(多个坐标以“|”隔开)<br>
	 * 
	 * @param csCoordinate
	 */
	public void setCsCoordinate(String csCoordinate) {
		this.csCoordinate = csCoordinate;
	}

	/**
	 * 用户坐标 经度纬度(多个坐标以“|”隔开)<br>
	 * 
	 */
	public String getCsCoordinate() {
		return csCoordinate;
	}

	/**
	 * 设置ID<br>
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取ID<br>
	 * 
	 * @return
	 */
	public int getId() {
		return id;
	}

	/**
	 * 设置图标<br>
	 * 
	 * @param icon
	 */
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * 显示图标<br>
	 * 
	 * @return
	 */
	public Drawable getIcon() {
		return icon;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// id goes first as an int, so createFromParcel must call readInt before any readString.
		// Otherwise every later field shifts by one slot.
		dest.writeInt(id);
		dest.writeString(csPic);
		dest.writeString(csName);
		dest.writeString(csPhone);
		dest.writeString(csAreaCode);
		dest.writeString(csMail);
		dest.writeString(csAddress);
		dest.writeString(csCoordinate);
	}

	/**
	 * Builds a fresh bean with the no-argument constructor and assigns the private fields
	 * directly, bypassing the setters. newArray lets Android allocate typed arrays when a list of
	 * these beans is unparceled.
	 */
	public static final Parcelable.Creator<MyServiceBean> CREATOR = new Creator<MyServiceBean>() {
		@Override
		public MyServiceBean createFromParcel(Parcel source) {
			MyServiceBean myServiceBean = new MyServiceBean();
			myServiceBean.id = source.readInt();
			myServiceBean.csPic = source.readString();
			myServiceBean.csName = source.readString();
			myServiceBean.csPhone = source.readString();
			myServiceBean.csAreaCode = source.readString();
			myServiceBean.csMail = source.readString();
			myServiceBean.csAddress = source.readString();
			myServiceBean.csCoordinate = source.readString();
			return myServiceBean;
		}

		@Override
		public MyServiceBean[] newArray(int size) {
			return new MyServiceBean[size];
		}
	};
}
