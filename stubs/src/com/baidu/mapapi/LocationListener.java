/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.LocationListener): what MKLocationManager calls.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
