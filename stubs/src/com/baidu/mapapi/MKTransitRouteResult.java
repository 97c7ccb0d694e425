/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKTransitRouteResult).
 */
package com.baidu.mapapi;

public class MKTransitRouteResult {

	private final MKTransitRoutePlan plan;

	MKTransitRouteResult(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	public MKTransitRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}
