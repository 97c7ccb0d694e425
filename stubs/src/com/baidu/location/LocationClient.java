/*
 * Stand-in for Baidu's location SDK (com.baidu.location.LocationClient), which asks the device and
 * Baidu's server where it is. Here the place comes from a setting, the system properties
 * stub.location.lat, stub.location.lng (degrees) and stub.location.addr (the address text). While
 * started, the client hands that place to its listeners on the main thread, once at start and again
 * every scan span (when the option gives one of 1000 ms or more), until stop(). With lat or lng
 * unset it hands over nothing.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {
		public void run() {
			BDLocation location = fromSetting();
			if (!started || location == null) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				if (started) {
					listener.onReceiveLocation(location);
				}
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(deliver);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	/** The place the setting names, or null when it names none. */
	static BDLocation fromSetting() {
		String lat = System.getProperty("stub.location.lat");
		String lng = System.getProperty("stub.location.lng");
		if (lat == null || lng == null || lat.trim().equals("") || lng.trim().equals("")) {
			return null;
		}
		// The coordinates go out exactly as set, whatever coorType the option names; Baidu's
		// client converts them to that type.
		return new BDLocation(Double.parseDouble(lat.trim()), Double.parseDouble(lng.trim()),
				System.getProperty("stub.location.addr"));
	}
}
