/*
 * Holds one picture's name, extension and total picture count, plus an ImageView, and implements
 * Parcelable so it can be passed between Android components. writeToParcel writes extName, imgName
 * and imgCount in that order, and CREATOR reads them back in the same order into a new instance.
 */
package cn.prinorex.dataaccess.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

public class FullViewBean implements Parcelable {

	private String imgName;

	private String extName;

	private int imgCount;

	/**
	 * The ImageView is never written to the parcel, so a bean rebuilt by CREATOR has a null iv
	 * until setIv is called.
	 */
	private ImageView iv;

	/**
	 * 图片名称<br>
	 * 
	 * @return
	 */
	public String getImgName() {
		return imgName;
	}

	/**
	 * 图片名称<br>
	 */
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	/**
	 * 图片扩展名<br>
	 * 
	 * @return
	 */
	public String getExtName() {
		return extName;
	}

	/**
	 * 图片扩展名<br>
	 */
	public void setExtName(String extName) {
		this.extName = extName;
	}

	/**
	 * 图片总数<br>
	 * 
	 * @return
	 */
	public int getImgCount() {
		return imgCount;
	}

	/**
	 * 图片总数<br>
	 */
	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	/**
	 * set ImageView<br>
	 */
	public void setIv(ImageView iv) {
		this.iv = iv;
	}

	/**
	 * get ImageView<br>
	 * 
	 * @return
	 */
	public ImageView getIv() {
		return iv;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel. Swapping the two strings
		// here alone would swap name and extension on the receiving side.
		dest.writeString(extName);
		dest.writeString(imgName);
		dest.writeInt(imgCount);
	}

	public static final Parcelable.Creator<FullViewBean> CREATOR = new Creator<FullViewBean>() {
		@Override
		public FullViewBean createFromParcel(Parcel source) {
			FullViewBean fullViewBean = new FullViewBean();
			fullViewBean.extName = source.readString();
			fullViewBean.imgName = source.readString();
			fullViewBean.imgCount = source.readInt();
			return fullViewBean;
		}

		@Override
		public FullViewBean[] newArray(int size) {
			return new FullViewBean[size];
		}
	};
}
