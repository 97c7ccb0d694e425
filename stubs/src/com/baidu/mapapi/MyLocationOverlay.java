/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MyLocationOverlay): while enabled, it takes the place
 * from the map's location manager (MKLocationManager, the stub.location.* setting) and draws a dot
 * there.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

public class MyLocationOverlay extends Overlay implements LocationListener {

	private final MapView mapView;
	private final MKLocationManager locationManager = new MKLocationManager();
	private GeoPoint myLocation;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * In this stub one fix arrives per call; the SDK's overlay keeps following the device.
	 */
	public boolean enableMyLocation() {
		locationManager.requestLocationUpdates(this);
		return true;
	}

	public void disableMyLocation() {
		locationManager.removeUpdates(this);
	}

	public void onLocationChanged(Location location) {
		myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
		mapView.invalidate();
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		if (myLocation != null) {
			Point p = mapView.toPixels(myLocation);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(0xFF2277EE);
			canvas.drawCircle(p.x, p.y, 10, paint);
		}
	}
}
