/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKGeocoderAddressComponent): the parts of an address.
 */
package com.baidu.mapapi;

public class MKGeocoderAddressComponent {
	public String city;
}
