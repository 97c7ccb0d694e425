/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKPoiResult): the places found, or else the cities
 * to search in.
 */
package com.baidu.mapapi;

import java.util.ArrayList;
import java.util.List;

public class MKPoiResult {

	final List<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
	final List<MKCityListInfo> cities = new ArrayList<MKCityListInfo>();

	public int getCurrentNumPois() {
		return pois.size();
	}

	public MKPoiInfo getPoi(int index) {
		return pois.get(index);
	}

	public int getCityListNum() {
		return cities.size();
	}

	public MKCityListInfo getCityListInfo(int index) {
		return cities.get(index);
	}
}
