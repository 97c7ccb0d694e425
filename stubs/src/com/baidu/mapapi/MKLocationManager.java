/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKLocationManager), the map's own location manager.
 * It hands the place that the setting names (system properties stub.location.lat, stub.location.lng,
 * stub.location.addr, as com.baidu.location.LocationClient reads them) to each listener on the main
 * thread once it is requested, unless it was removed first; with lat or lng unset it hands nothing.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<LocationListener> listeners = new ArrayList<LocationListener>();

	public void requestLocationUpdates(final LocationListener listener) {
		listeners.add(listener);
		handler.post(new Runnable() {
			public void run() {
				Location location = settingLocation();
				if (location != null && listeners.contains(listener)) {
					listener.onLocationChanged(location);
				}
			}
		});
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
	}

	/** The place the setting names, or null when it names none. */
	static Location settingLocation() {
		String lat = System.getProperty("stub.location.lat");
		String lng = System.getProperty("stub.location.lng");
		if (lat == null || lng == null || lat.trim().equals("") || lng.trim().equals("")) {
			return null;
		}
		Location location = new Location("baidu");
		location.setLatitude(Double.parseDouble(lat.trim()));
		location.setLongitude(Double.parseDouble(lng.trim()));
		return location;
	}
}
