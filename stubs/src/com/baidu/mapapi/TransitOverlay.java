/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.TransitOverlay): draws a bus plan.
 */
package com.baidu.mapapi;

import android.app.Activity;
import android.graphics.Canvas;

public class TransitOverlay extends Overlay {

	private MKTransitRoutePlan plan;

	public TransitOverlay(Activity activity, MapView mapView) {
	}

	public void setData(MKTransitRoutePlan plan) {
		this.plan = plan;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Bare line; Baidu's overlay also marks start, end.
		if (plan != null) {
			drawPath(canvas, mapView, plan.route.points, 0xCC22AA44);
		}
	}
}
