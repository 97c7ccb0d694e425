/*
 * These Robolectric tests cover AppBaiduMapActivity opened with the extras of a branch or contact
 * location. They check the route buttons, keyword search, the target marker's address dialog, and
 * a push receiver registered only while the screen is started. setUp places the current place in
 * three system properties and clearLocation removes them after each test; one test calls it early
 * to run with no current place. open keeps the controller and views in fields, and the helpers
 * idle the main looper, list overlay classes in order, tap buttons, and read MapView's center
 * field by reflection.
 */
package cn.prinorex.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.prinorex.R;
import cn.prinorex.TestApp;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The map a branch or contact opens, with the current place from the location stand-in's setting. */
@RunWith(RobolectricTestRunner.class)
public class AppBaiduMapActivityTest {
    /**
     * The address given as the current place, which the marker's dialog is expected to show.
     */
    private static final String HERE = "中国上海市黄浦区人民大道200号";
    private ActivityController<AppBaiduMapActivity> controller;
    private AppBaiduMapActivity map;
    private MapView mapView;

    @Before
    public void setUp() {
        TestApp.start();
        // The properties are set before any test opens the map, so the screen starts with a
        // current place.
        System.setProperty("stub.location.lat", "31.2304");
        System.setProperty("stub.location.lng", "121.4737");
        System.setProperty("stub.location.addr", HERE);
    }

    @After
    public void clearLocation() {
        System.clearProperty("stub.location.lat");
        System.clearProperty("stub.location.lng");
        System.clearProperty("stub.location.addr");
    }

    /** Opens the map with the extras ServiceIndexActivity.showLocation puts. */
    private void open(String location, String address) {
        // The location string is longitude first, then latitude, as in "121.4846,31.2389".
        Intent intent = new Intent().putExtra("isShow", true).putExtra("location", location).putExtra("address", address);
        controller = Robolectric.buildActivity(AppBaiduMapActivity.class, intent).setup();
        map = controller.get();
        mapView = map.findViewById(R.id.mapview);
        // Idling after setup lets the work the screen posts while opening finish before any
        // assertion.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Class<?>> overlays() {
        List<Class<?>> kinds = new ArrayList<Class<?>>();
        // The list keeps the map's order, so its last entry is the overlay added most recently.
        for (Overlay overlay : mapView.getOverlays()) {
            kinds.add(overlay.getClass());
        }
        return kinds;
    }

    private void tap(int id) {
        map.findViewById(id).performClick();
        idle();
    }

    private GeoPoint center() throws Exception {
        // Reflection is used because the center is read straight from MapView's field named
        // center; setAccessible allows the read whatever that field's access is.
        Field center = MapView.class.getDeclaredField("center");
        center.setAccessible(true);
        return (GeoPoint) center.get(mapView);
    }

    @Test
    public void routesFromCurrentPlaceReachTheirResultHandlers() {
        open("121.4846,31.2389", "上海市黄浦区南京东路100号");
        tap(R.id.drive_button);
        // Driving adds a route overlay.
        assertTrue(overlays().contains(RouteOverlay.class));
        tap(R.id.bus_button);// 先反查所在城市, 再查公交
        // The bus search ends with a transit overlay on top and removes the driving route.
        assertEquals(TransitOverlay.class, overlays().get(overlays().size() - 1));
        assertTrue(!overlays().contains(RouteOverlay.class));
        tap(R.id.walk_button);
        // Walking puts a route overlay back on top and removes the transit one.
        assertEquals(RouteOverlay.class, overlays().get(overlays().size() - 1));
        assertTrue(!overlays().contains(TransitOverlay.class));
        // A single child means no progress view is left behind after the three searches.
        assertEquals(1, ((android.view.ViewGroup) map.findViewById(R.id.mapview_layout)).getChildCount());// 无加载提示
    }

    /** Without a current place the route buttons stay off. */
    @Test
    public void withoutCurrentPlaceNoRouteIsSearched() {
        // The properties are removed before opening; the @After call that follows then has nothing
        // left to clear.
        clearLocation();
        open("121.4846,31.2389", "上海市黄浦区南京东路100号");
        List<Class<?>> before = overlays();
        tap(R.id.drive_button);
        tap(R.id.bus_button);
        tap(R.id.walk_button);
        // The overlay list is unchanged, so none of the three buttons searched anything.
        assertEquals(before, overlays());
        assertEquals(1, ((android.view.ViewGroup) map.findViewById(R.id.mapview_layout)).getChildCount());
    }

    /** A keyword alone is searched in the city the server names; the map moves to the place found. */
    @Test
    public void searchMovesMapToThePlaceFound() throws Exception {
        open("121.4846,31.2389", "上海市黄浦区南京东路100号");
        EditText keyword = map.findViewById(R.id.search_input);
        tap(R.id.search_button);
        // An empty keyword only shows a toast asking for one.
        assertEquals(map.getString(R.string.keywords_input), ShadowToast.getTextOfLatestToast());
        keyword.setText("人民大道");
        tap(R.id.search_button);
        // GeoPoint takes millionths of a degree, so latitude 31.2304 and longitude 121.4737 become
        // 31230400 and 121473700.
        assertEquals(new GeoPoint(31230400, 121473700), center());

        // The center is moved away first so the next search has to move it back.
        mapView.getController().setCenter(new GeoPoint(31238900, 121484600));
        ((EditText) map.findViewById(R.id.city_input)).setText("上海");
        tap(R.id.search_button);
        assertEquals(new GeoPoint(31230400, 121473700), center());
        keyword.setText("北京路");
        tap(R.id.search_button);
        // A keyword with no match shows the no-result toast.
        assertEquals(map.getString(R.string.no_result), ShadowToast.getTextOfLatestToast());
    }

    /** A contact with a coordinate but no address gets its place's address; a tap on the marker shows it. */
    @Test
    public void placeWithoutAddressIsNamedAndShownOnTap() {
        open("121.4737,31.2304", "");
        // Overlay index 1 is the target marker for the opened location.
        ItemizedOverlay target = (ItemizedOverlay) mapView.getOverlays().get(1);
        assertEquals(new GeoPoint(31230400, 121473700), target.getCenter());
        // The tap is 3 px above the middle of the map view, where the marker for the centred point
        // is hit.
        float x = mapView.getWidth() / 2f, y = mapView.getHeight() / 2f - 3;
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // The dialog names the place by HERE, the address found for the coordinate.
        assertEquals(HERE, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** The push message's receiver is the app's own and there once while the map is started; PushService's message still shows. */
    @Test
    public void pushReceiverIsPrivateAndLivesWhileStarted() throws Exception {
        open("121.4846,31.2389", "上海市黄浦区南京东路100号");
        // One receiver is registered, and it carries RECEIVER_NOT_EXPORTED.
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), TestApp.receiverFlags(AppBaiduMapActivity.class));
        controller.pause().stop();
        // Once the screen is stopped, no receiver remains registered.
        assertEquals(List.of(), TestApp.receiverFlags(AppBaiduMapActivity.class));
        controller.restart().resume();
        assertEquals(List.of(Context.RECEIVER_NOT_EXPORTED), TestApp.receiverFlags(AppBaiduMapActivity.class));
        TestApp.closeFromAnotherApp(AppBaiduMapActivity.class);
        // A close sent from another app leaves the map open.
        assertFalse(map.isFinishing());
        // The push is a broadcast whose action is the activity's class name, with handle 1 and a
        // page URL as extras.
        Intent push = new Intent(AppBaiduMapActivity.class.getName()).putExtra("handle", 1).putExtra("url", "http://127.0.0.1:18080/page/push/1");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
        assertEquals(map.getString(R.string.new_msg_content), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
