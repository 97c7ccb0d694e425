/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKCityListInfo): a city where a keyword is found.
 */
package com.baidu.mapapi;

public class MKCityListInfo {
	public String city;
}
