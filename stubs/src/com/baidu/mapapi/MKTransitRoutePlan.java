/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKTransitRoutePlan): a bus plan along one route.
 */
package com.baidu.mapapi;

public class MKTransitRoutePlan {

	final MKRoute route;

	MKTransitRoutePlan(MKRoute route) {
		this.route = route;
	}
}
