/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKGeneralListener): the manager's error callbacks.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
