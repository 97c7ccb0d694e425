/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.Overlay): something drawn on a MapView.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/** A tap at (x, y) on the map; true when this overlay took it. */
	boolean tap(float x, float y, MapView mapView) {
		return false;
	}

	/** Draws a line through the points, as the routes show. */
	static void drawPath(Canvas canvas, MapView mapView, GeoPoint[] points, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStrokeWidth(6);
		for (int i = 1; i < points.length; i++) {
			Point a = mapView.toPixels(points[i - 1]);
			Point b = mapView.toPixels(points[i]);
			canvas.drawLine(a.x, a.y, b.x, b.y, paint);
		}
	}
}
