/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.BMapManager): the SDK's engine, here only the holder
 * of the key, the general listener and the map's location manager.
 */
package com.baidu.mapapi;

import android.app.Application;

public class BMapManager {

	private String key;
	private MKGeneralListener listener;
	private boolean started;
	private MKLocationManager locationManager = new MKLocationManager();

	public BMapManager(Application application) {
	}

	/**
	 * In this stub the key is never checked and the listener never called; the SDK reports a bad
	 * key through onGetPermissionState.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		stop();
	}

	public MKLocationManager getLocationManager() {
		return locationManager;
	}
}
