/*
 * Stand-in for Baidu's location SDK (com.baidu.location.BDLocation): one place, its coordinates and
 * its address, as LocationClient hands it over.
 */
package com.baidu.location;

public class BDLocation {

	private double latitude;
	private double longitude;
	private String addrStr;

	public BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
