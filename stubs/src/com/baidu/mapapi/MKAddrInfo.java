/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKAddrInfo): the answer of a reverse geocode.
 */
package com.baidu.mapapi;

public class MKAddrInfo {
	public GeoPoint geoPt;
	public String strAddr;
	public MKGeocoderAddressComponent addressComponents = new MKGeocoderAddressComponent();
}
