/*
 * Stand-in for Baidu's location SDK (com.baidu.location.LocationClientOption): holds the options the
 * app sets; LocationClient reads the scan span.
 */
package com.baidu.location;

public class LocationClientOption {

	public static final int GpsFirst = 1;
	public static final int NetWorkFirst = 2;

	boolean openGps;
	String coorType;
	int priority;
	String prodName;
	int scanSpan;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
