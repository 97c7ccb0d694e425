/*
 * Stand-in for Baidu's map SDK (com.baidu.mapapi.MKSearch), the client of Baidu's search and route
 * server. It answers its listener on the main thread, later, as the server would, from the request
 * itself and the one named place it knows, the location setting (system properties
 * stub.location.lat, stub.location.lng, stub.location.addr, and stub.location.city or else the part
 * of the address that ends in 市):
 * - a driving, walking or bus search: one plan of one route from the start node's point to the end
 *   node's point; a node without a point gives no result (null, error 100);
 * - a reverse geocode: the point with the setting's address and city when it is the setting's point,
 *   else with its "lng,lat" as the address and no city;
 * - a poi search: the setting's place when its address holds the keyword and the city fits; with no
 *   city given, the setting's city to search in; else no result.
 */
package com.baidu.mapapi;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class MKSearch {

	private static final int ERROR_NO_RESULT = 100;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;
	/**
	 * This stub stores the policy but never reads it; Baidu's search chooses routes by it.
	 */
	private int drivingPolicy;
	private int transitPolicy;

	public boolean init(BMapManager mapManager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public int setDrivingPolicy(int policy) {
		drivingPolicy = policy;
		return 0;
	}

	public int setTransitPolicy(int policy) {
		transitPolicy = policy;
		return 0;
	}

	/**
	 * This stub ignores the cities and needs a point on each node; Baidu's search also takes a
	 * node given by name within a city.
	 */
	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		handler.post(() -> listener.onGetDrivingRouteResult(route == null ? null
				: new MKDrivingRouteResult(new MKRoutePlan(route)), error(route)));
		return 0;
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		final MKRoute route = route(start, end);
		handler.post(() -> listener.onGetWalkingRouteResult(route == null ? null
				: new MKWalkingRouteResult(new MKRoutePlan(route)), error(route)));
		return 0;
	}

	public int transitSearch(String city, MKPlanNode start, MKPlanNode end) {
		final MKRoute route = route(start, end);
		handler.post(() -> listener.onGetTransitRouteResult(route == null ? null
				: new MKTransitRouteResult(new MKTransitRoutePlan(route)), error(route)));
		return 0;
	}

	public int reverseGeocode(GeoPoint pt) {
		MKAddrInfo info = null;
		if (pt != null) {
			info = new MKAddrInfo();
			info.geoPt = pt;
			String addr = System.getProperty("stub.location.addr");
			if (pt.equals(settingPoint()) && addr != null) {
				info.strAddr = addr;
				info.addressComponents.city = settingCity();
			} else {
				info.strAddr = String.format(Locale.US, "%.6f,%.6f", pt.getLongitudeE6() / 1E6, pt.getLatitudeE6() / 1E6);
				info.addressComponents.city = "";
			}
		}
		final MKAddrInfo res = info;
		handler.post(() -> listener.onGetAddrResult(res, error(res)));
		return 0;
	}

	public int poiSearchInCity(String city, String key) {
		GeoPoint place = settingPoint();
		String addr = System.getProperty("stub.location.addr");
		String placeCity = settingCity();
		MKPoiResult result = null;
		if (place != null && addr != null && key != null && !key.equals("") && addr.contains(key)) {
			if ((city == null || city.equals("")) && !placeCity.equals("")) {
				result = new MKPoiResult();
				MKCityListInfo cityInfo = new MKCityListInfo();
				cityInfo.city = placeCity;
				result.cities.add(cityInfo);
			} else if (city == null || placeCity.startsWith(city) || city.startsWith(placeCity)) {
				result = new MKPoiResult();
				MKPoiInfo poi = new MKPoiInfo();
				poi.pt = place;
				poi.address = addr;
				result.pois.add(poi);
			}
		}
		final MKPoiResult res = result;
		handler.post(() -> listener.onGetPoiResult(res, 0, error(res)));
		return 0;
	}

	private static int error(Object result) {
		return result == null ? ERROR_NO_RESULT : 0;
	}

	private static MKRoute route(MKPlanNode start, MKPlanNode end) {
		if (start == null || end == null || start.pt == null || end.pt == null) {
			return null;
		}
		return new MKRoute(start.pt, end.pt);
	}

	private static GeoPoint settingPoint() {
		Location location = MKLocationManager.settingLocation();
		return location == null ? null
				: new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
	}

	/** stub.location.city, else the part of stub.location.addr that ends in 市, else "". */
	private static String settingCity() {
		String city = System.getProperty("stub.location.city");
		String addr = System.getProperty("stub.location.addr");
		if (city == null && addr != null && addr.indexOf("市") > 0) {
			int from = Math.max(addr.indexOf("省") + 1, addr.indexOf("中国") >= 0 ? addr.indexOf("中国") + 2 : 0);
			city = from < addr.indexOf("市") ? addr.substring(from, addr.indexOf("市") + 1) : "";
		}
		return city == null ? "" : city;
	}
}
