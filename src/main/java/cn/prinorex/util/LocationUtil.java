/*
 * Gets the device position in two ways. getLocationInfo synchronously reads the last known fix
 * from the platform LocationManager, trying the best enabled provider, then GPS, then network. It
 * returns longitude and latitude as strings, or the default location. getBaiduLocation starts a
 * com.baidu.location client that reports every 3000 ms. It stops at the first fix with an address,
 * which it hands to the caller's handler, or after max callbacks without one.
 */
package cn.prinorex.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationUtil {

    /**
     * Returns {longitude, latitude}; on an exception, the array is returned as filled so far,
     * which may be two nulls.
     */
    public static String[] getLocationInfo(Context context, boolean isFixLocation) {
        String geoStr[] = new String[2];
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Criteria criteria = new Criteria();
            criteria.setAltitudeRequired(false);
            criteria.setBearingRequired(false);
            // No accuracy or power demand, so any enabled provider can be chosen.
            criteria.setAccuracy(Criteria.NO_REQUIREMENT);
            criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
            String bestProvider = lm.getBestProvider(criteria, true); // null when every provider is disabled
            Location currentLocation = bestProvider == null ? null : lm.getLastKnownLocation(bestProvider);
            if (currentLocation == null) {
                currentLocation = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (currentLocation == null) {
                lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                currentLocation = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

            if (currentLocation != null) {
                geoStr[1] = String.valueOf(currentLocation.getLatitude());
                geoStr[0] = String.valueOf(currentLocation.getLongitude());
            } else {
                // Callers read index 0 as longitude, so the default string must list longitude
                // first, with a comma between the two values.
                geoStr = Constants.DEFAULT_LOCATION.split(",");
            }

        } catch (Exception e) {
            Log.e("norvevik", "" + e.getMessage());
        }
        return geoStr;
    }

    /**
     * Callbacks allowed without an address; on the fifth such callback the client stops and the
     * handler gets no message.
     */
    private static final int max = 5;
    /**
     * Static and shared by every call; each call to getBaiduLocation resets it to zero.
     */
    private static int count;

    public static void getBaiduLocation(Context context, final Handler handler) {

        try {
            count = 0;
            final LocationClient mLocationClient = new LocationClient(context);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setPriority(LocationClientOption.NetWorkFirst);
            option.setProdName("locSDKDemo2");
            option.setScanSpan(3000);
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(new BDLocationListener() {
                public void onReceiveLocation(BDLocation location) {
                    count++;
                    if (location.getAddrStr() == null || location.getAddrStr().equals("")) {
                        if (count >= max) {
                            mLocationClient.stop();
                        }
                    } else {
                        mLocationClient.stop();
                        if (location != null) {
                            Message message = handler.obtainMessage(0, location);
                            // handleMessage is called directly, so the handler code runs at once
                            // on the thread that delivered the callback, not through its message
                            // queue; what is 0 and obj is the BDLocation.
                            handler.handleMessage(message);
                        }
                    }
                }

            });
            mLocationClient.start();

        } catch (Exception e) {
            // Setup failures are only logged, and the handler then receives nothing.
            try {
                Log.e("exception", e.getMessage());
            } catch (Exception e1) {
                Log.e("norvevik", e1.getMessage());
            }
        }
    }
}
