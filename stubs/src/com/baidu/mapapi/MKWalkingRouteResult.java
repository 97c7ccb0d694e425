/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKWalkingRouteResult).
 */
package com.baidu.mapapi;

public class MKWalkingRouteResult {

	private final MKRoutePlan plan;

	MKWalkingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}
