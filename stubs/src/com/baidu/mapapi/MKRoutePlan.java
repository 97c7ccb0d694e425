/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKRoutePlan): a driving or walking plan of one route.
 */
package com.baidu.mapapi;

public class MKRoutePlan {

	private final MKRoute route;

	MKRoutePlan(MKRoute route) {
		this.route = route;
	}

	public MKRoute getRoute(int index) {
		return index == 0 ? route : null;
	}
}
