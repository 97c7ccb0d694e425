/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKRoute): a route, here the straight way between the
 * request's two nodes.
 */
package com.baidu.mapapi;

public class MKRoute {

	final GeoPoint[] points;

	MKRoute(GeoPoint start, GeoPoint end) {
		points = new GeoPoint[] { start, end };
	}
}
