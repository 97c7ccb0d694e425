/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKPlanNode): a route's start or end.
 */
package com.baidu.mapapi;

public class MKPlanNode {
	public GeoPoint pt;
}
