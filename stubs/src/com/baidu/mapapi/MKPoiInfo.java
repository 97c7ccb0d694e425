/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKPoiInfo): a found place.
 */
package com.baidu.mapapi;

public class MKPoiInfo {
	public GeoPoint pt;
	public String address;
}
