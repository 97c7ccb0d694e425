/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MapActivity): the Activity a MapView lives in.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	private BMapManager mapManager;

	public boolean initMapActivity(BMapManager mapManager) {
		this.mapManager = mapManager;
		return true;
	}

	protected abstract boolean isRouteDisplayed();

	protected boolean isLocationDisplayed() {
		return false;
	}
}
