/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKDrivingRouteResult).
 */
package com.baidu.mapapi;

public class MKDrivingRouteResult {

	private final MKRoutePlan plan;

	MKDrivingRouteResult(MKRoutePlan plan) {
		this.plan = plan;
	}

	public MKRoutePlan getPlan(int index) {
		return index == 0 ? plan : null;
	}
}
