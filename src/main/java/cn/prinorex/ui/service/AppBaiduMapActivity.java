/*
 * Shows a target place on a Baidu map and lets the user plan a driving, walking or transit route
 * to it from the device's current location. The target comes from the intent extras "location" (as
 * "longitude,latitude") and "address"; when the address is empty, a reverse geocode of the target
 * fills it in and places the marker. The location listener stores myLocation and only then
 * attaches the route buttons' click handler. All searches share one MKSearch whose listener
 * handles every result; a transit request first reverse-geocodes myLocation to learn the city,
 * which the justGetCity flag marks. A receiver registered in onStart and unregistered in onStop
 * handles push commands to close the screen or to offer opening a URL.
 */
package cn.prinorex.ui.service;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.prinorex.PushService;
import cn.prinorex.R;
import cn.prinorex.common.util.FileLog;
import cn.prinorex.ui.browser.BrowserActivity;
import cn.prinorex.util.Constants;
import cn.norvevik.component.LoadingUI;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKGeneralListener;
import com.baidu.mapapi.MKPlanNode;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.RouteOverlay;
import com.baidu.mapapi.TransitOverlay;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图的主类
 * 
 */
public class AppBaiduMapActivity extends MapActivity{

	private MapView mapView;// 地图显示层
	private BMapManager mBMapMan;// 管理器
	private MKSearch mSearch;// 快速搜索引擎
	private MyLocationOverlay mLocationOverlay = null;
	// 目标点覆盖物
	private DefaultLocations defaultLocations = null;
	private RouteOverlay driveRouteOverlay;// 自驾旅行路线
	private RouteOverlay walkRouteOverlay;// 步行路线
	private TransitOverlay transitOverlay;// 公交路线
	private RelativeLayout relativeLayout;// 加载视图
	private LoadingUI loadingUI;// 线路加载试图
	/**
	 * 接收数据
	 */
	private DataReceiver dataReceiver;
	/**
	 * Null until the first location fix; every route search uses it as the start node, and route
	 * results animate the map back to it.
	 */
	private GeoPoint myLocation;// 我的位置
	/**
	 * Chooses the branch of onGetAddrResult: false means the reverse geocode was for the target
	 * (update address and marker), true means it was for myLocation during a transit request.
	 */
	private boolean justGetCity;// 仅获取城市，用于公交查询
	private ImageView driveButton;// 自驾图片
	private ImageView walkButton;// 步行图片
	private ImageView busButton;// 公交图片
	private ImageView cancelButton;// 取消按钮
	private Drawable marker;// 目标点图片
	/**
	 * Target coordinates in degrees; each search multiplies them by 1E6 to build the GeoPoint.
	 */
	private Double longitudeTarget;// 目标点经度
	private Double latitudeTarget;// 目标点纬度
	private Handler handler;// 处理
	/**
	 * Read by the timeoutCheck thread after its sleep; a location fix, onPause or onDestroy sets
	 * it true, which suppresses the failure toast.
	 */
	private boolean hasGetLocation;// 是否获取到本地信息
	private String address;// 地址
	private AlertDialog alertDialog;// 弹出框
	private AlertDialog.Builder dialog;// 弹出框
	private EditText searchInput;// 搜索
	private EditText cityInput;// 城市
	private String city;
	private Button searchBtn;

	/**
	 * Set true once the user runs a keyword search; from then on POI results only move the map and
	 * leave the target, address and marker as they are.
	 */
	private boolean justMove = false;
	/**
	 * Ten seconds, in milliseconds, as Thread.sleep expects.
	 */
	private int timeout = 10 * 1000;// 超时

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		try {
			this.setContentView(R.layout.app_baidu_map);

			// 地图标识
			marker = this.getResources().getDrawable(R.drawable.member_reg_icon);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());

			// The manager is initialised and started before initMapActivity and before
			// MKSearch.init below, which both take it.
			mBMapMan = new BMapManager(this.getApplication());
			mBMapMan.init("YOUR_BAIDU_MAP_KEY", new MyGeneralListener());
			mBMapMan.start();
			super.initMapActivity(mBMapMan);
			cancelButton = (ImageView) findViewById(R.id.map_top_cancel_Button);
			cancelButton.setOnClickListener(onClickListener);
			driveButton = (ImageView) findViewById(R.id.drive_button);
			busButton = (ImageView) findViewById(R.id.bus_button);
			walkButton = (ImageView) findViewById(R.id.walk_button);
			searchInput = (EditText) findViewById(R.id.search_input);
			// The keyword box takes half of the screen width.
			searchInput.setWidth(Constants.SCREEN_WIDTH / 2);
			cityInput = (EditText) findViewById(R.id.city_input);
			searchBtn = (Button) findViewById(R.id.search_button);
			searchBtn.setOnClickListener(onClickListener);
			
			relativeLayout = (RelativeLayout) findViewById(R.id.mapview_layout);
			// 显示地图
			mapView = (MapView) findViewById(R.id.mapview);
			mapView.setBuiltInZoomControls(true);

			mSearch = new MKSearch();
			// Binds the search engine to the manager and to mSearchListener; every asynchronous
			// result of this screen arrives in that one listener.
			mSearch.init(mBMapMan, mSearchListener);
			// 覆盖物
			mLocationOverlay = new MyLocationOverlay(this, mapView);
			// The my-location overlay is added here but only enabled in onResume and disabled in
			// onPause.
			mapView.getOverlays().add(mLocationOverlay);
			// 定位首次
			initLocationDefault();

		} catch (Exception e) {
			Log.e("norvevik", e.getMessage());
		}
	}

	/**
	 * 初始化定位首页
	 */
	private void initLocationDefault() {
		try {
			// Parses "longitude,latitude": "116.40,39.90" gives longitudeTarget 116.40 and
			// latitudeTarget 39.90; parts after the second are ignored, and a non-numeric part
			// throws NumberFormatException, which the catch below logs.
			Intent intent = this.getIntent();
			address = intent.getStringExtra("address");
			String location = intent.getStringExtra("location");
			if (location != null && !location.equals("")) {
				String[] locationCode = location.split(",");
				if (locationCode != null && locationCode.length > 1) {
					longitudeTarget = Double.valueOf(locationCode[0]);
					latitudeTarget = Double.valueOf(locationCode[1]);
				}
			}

			// With a known address the marker can be placed at once, and a timeout check starts
			// that warns if no location fix comes within ten seconds.
			if (address != null && !address.equals("")) {
				initOverlays();// 初始化目标点 
				hasGetLocation = false;
				// Created here on the main thread so the toast posted by timeoutCheck runs on the
				// UI thread.
				handler = new Handler();
				new Thread(timeoutCheck).start();// 开启超时功能

			} else {
				// Without an address the target is reverse-geocoded; onGetAddrResult then sets
				// address and adds the marker through changeOverlay.
				justGetCity = false;
				// 无地址时根据目标坐标反查地址
				mSearch.reverseGeocode(new GeoPoint((int) (latitudeTarget * 1E6), (int) (longitudeTarget * 1E6)));
			}
		} catch (Exception e) {
			FileLog.log("AppBaiduMapActivity.initLocationDefault " + e.getMessage());
		}
	}

	/**
	 * 初始化一些标识点
	 */
	private void initOverlays() {
		// GeoPoint takes integer microdegrees: latitude 39.90 becomes 39900000; the int cast drops
		// any finer fraction.
		GeoPoint p = new GeoPoint((int) (latitudeTarget * 1E6), (int) (longitudeTarget * 1E6));
		defaultLocations = new DefaultLocations(this, marker, p);
		mapView.getOverlays().add(defaultLocations);
		mapView.getController().setZoom(17);
		mapView.setBuiltInZoomControls(true);
		mapView.setDrawOverlayWhenZooming(true);
		// Centres the view on the single marker at zoom level 17.
		mapView.getController().setCenter(defaultLocations.getCenter());
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	protected boolean isLocationDisplayed() {
		return false;
	}

	/**
	 * 手机键盘搜索
	 */
	@Override
	public boolean onSearchRequested() {
		return super.onSearchRequested();
	}

	/**
	 * 添加覆盖物
	 * 
	 * @param p
	 * @param isMoveCenter
	 */
	private void changeOverlay(GeoPoint p, boolean isMoveCenter) {
		try {
			// Each call adds a further marker overlay holding the current address; markers added
			// earlier stay in the overlay list.
			defaultLocations = new DefaultLocations(this, marker, p);
			mapView.getOverlays().add(defaultLocations);
			mapView.getController().setCenter(defaultLocations.getCenter());
		} catch (Exception e) {
			FileLog.log("AppBaiduMapActivity.changeOverlay " + e.getMessage());
		}
	}

	/**
	 * 线程
	 */
	Runnable timeoutCheck = new Runnable() {
		// Runs on a background thread: it sleeps for the whole timeout, then checks once whether a
		// location arrived.
		public void run() {
			try {
				Thread.sleep(timeout);
				if (!hasGetLocation) {
					// The toast is posted through the handler because it must be shown from the
					// main thread.
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(AppBaiduMapActivity.this, getResources().getString(R.string.search_fail_try_later), Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (Exception e) {
				Log.e("norvevik", e.getMessage());
			}
		}
	};

	/**
	 * Overlay with one item at the given point, titled with a string resource and carrying the
	 * activity's address field, read at construction, as its snippet.
	 */
	class DefaultLocations extends ItemizedOverlay {

		List<OverlayItem> items = new ArrayList<OverlayItem>();
		Drawable marker;
		Context mContext;

		public DefaultLocations(Context context, Drawable marker, GeoPoint geoPoint) {
			// boundCenterBottom anchors the marker's bottom centre on the point, so the pin tip
			// marks the location.
			super(boundCenterBottom(marker));
			this.marker = marker;
			this.mContext = context;

			try {
				items.add(new OverlayItem(geoPoint, getResources().getString(R.string.addresss), address));
				// populate runs after the item is added so the overlay reads size() and
				// createItem() with the list already filled.
				populate();// 需要的加载项
			} catch (Exception e) {
				FileLog.log("AppBaiduMapActivity.DefaultLocations() " + e.getMessage());
			}
		}

		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			// 绘制所有覆盖
			super.draw(canvas, mapView, shadow);
			boundCenterBottom(marker);
		}

		/**
		 * 必须要重载,否则不显示点,不可少的部分
		 */
		@Override
		protected OverlayItem createItem(int i) {
			// Called by populate for each index from 0 to size() - 1.
			return items.get(i);
		}

		@Override
		public int size() {
			return items.size();
		}

		/**
		 * 点击标识点弹出地址信息
		 */
		@Override
		protected boolean onTap(int index) {
			try {
				// A tap opens a dialog with the title and address only when the snippet is
				// non-empty; an empty address shows nothing.
				if (items != null && items.size() > 0) {
					OverlayItem item = items.get(index);
					if (item.getSnippet() != null && !item.getSnippet().equals("")) {
						dialog = new AlertDialog.Builder(mContext);
						dialog.setTitle(item.getTitle());
						dialog.setMessage(item.getSnippet());
						dialog.show();
					}
				}
			} catch (Exception e) {
				FileLog.log("AppBaiduMapActivity.DefaultLocations.onTap " + e.getMessage());
			}
			// Returns true so the tap counts as handled even when no dialog was shown.
			return true;
		}

		public boolean onTouchEvent(MotionEvent e, MapView mapView) {
			// Returning false leaves touch events to the map, so panning and zooming still work
			// over the marker.
			return false;
		}
	}

	@Override
	protected void onDestroy() {
		// Marks the location as obtained so a pending timeout check shows no toast after the
		// screen is gone.
		hasGetLocation = true;
		if (mBMapMan != null) {
			mBMapMan.destroy();
			mBMapMan = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		hasGetLocation = true;
		if (mBMapMan != null) {
			// Stops location updates, the my-location overlay and the manager while paused;
			// onResume starts all three again.
			mBMapMan.getLocationManager().removeUpdates(mLocationListener);
			mLocationOverlay.disableMyLocation();
			mBMapMan.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (mBMapMan != null) {
			mBMapMan.getLocationManager().requestLocationUpdates(mLocationListener);
			mLocationOverlay.enableMyLocation();
			mBMapMan.start();
		}
		super.onResume();
	}

	/**
	 * 按钮点击
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.map_top_cancel_Button:
				AppBaiduMapActivity.this.setResult(RESULT_CANCELED);
				AppBaiduMapActivity.this.finish();
				break;
			case R.id.drive_button:// 自驾
				try {
					// A loading view is added only when none is attached, so repeated taps do not
					// stack views; each route result callback removes it.
					if (loadingUI == null || loadingUI.getParent() == null) {
						loadingUI = new LoadingUI(AppBaiduMapActivity.this, getResources().getString(R.string.load_line));
						RelativeLayout.LayoutParams pbLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
						relativeLayout.addView(loadingUI, pbLP);
					}

					// The other two route overlays are removed so only the chosen travel mode
					// stays drawn.
					mapView.getOverlays().remove(walkRouteOverlay);
					mapView.getOverlays().remove(transitOverlay);
					mapView.invalidate();

					// The backgrounds mark the chosen mode against the two unselected ones.
					busButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_center_btn_bg_sel));
					walkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_right_btn_bg_sel));
					driveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_right_btn_bg));
					MKPlanNode start = new MKPlanNode();
					// This handler is attached to the route buttons only after a location fix, so
					// myLocation is already set here.
					start.pt = myLocation;
					MKPlanNode end = new MKPlanNode();
					end.pt = new GeoPoint((int) (latitudeTarget * 1E6), (int) (longitudeTarget * 1E6));
					mSearch.setDrivingPolicy(0);
					// The city arguments are null, so the two nodes' points alone define the
					// route.
					mSearch.drivingSearch(null, start, null, end);
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
				break;
			case R.id.bus_button:// 公交
				try {
					if (loadingUI == null || loadingUI.getParent() == null) {
						loadingUI = new LoadingUI(AppBaiduMapActivity.this, getResources().getString(R.string.load_line));
						RelativeLayout.LayoutParams pbLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
						relativeLayout.addView(loadingUI, pbLP);
					}

					mapView.getOverlays().remove(driveRouteOverlay);
					mapView.getOverlays().remove(walkRouteOverlay);
					mapView.invalidate();
					driveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_left_btn_bg_sel));
					walkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_right_btn_bg_sel));
					busButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_left_btn_bg));

					// Transit search needs a city, so myLocation is reverse-geocoded first with
					// justGetCity set; onGetAddrResult then starts the transit search.
					justGetCity = true;
					mSearch.reverseGeocode(myLocation);
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
				break;
			case R.id.walk_button:// 步行
				try {
					if (loadingUI == null || loadingUI.getParent() == null) {
						loadingUI = new LoadingUI(AppBaiduMapActivity.this, getResources().getString(R.string.load_line));
						RelativeLayout.LayoutParams pbLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						pbLP.addRule(RelativeLayout.CENTER_IN_PARENT);
						relativeLayout.addView(loadingUI, pbLP);
					}

					mapView.getOverlays().remove(driveRouteOverlay);
					mapView.getOverlays().remove(transitOverlay);
					mapView.invalidate();
					busButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_center_btn_bg_sel));
					driveButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_left_btn_bg_sel));
					walkButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.map_search));
					MKPlanNode start = new MKPlanNode();
					start.pt = myLocation;
					MKPlanNode end = new MKPlanNode();
					end.pt = new GeoPoint((int) (latitudeTarget * 1E6), (int) (longitudeTarget * 1E6));
					mSearch.walkingSearch(null, start, null, end);
				} catch (Exception e) {
					Log.e("norvevik", e.getMessage());
				}
				break;
			case R.id.search_button:// 搜索按钮
				// A keyword is required; when the city box is empty, an empty string is passed as
				// the city.
				if (searchInput != null && searchInput.getText().toString() != null && !searchInput.getText().toString().equals("")) {
					if (cityInput != null && cityInput.getText().toString() != null && !cityInput.getText().toString().equals("")) {
						mSearch.poiSearchInCity(cityInput.getText().toString(), searchInput.getText().toString().trim());
					} else {
						mSearch.poiSearchInCity("", searchInput.getText().toString().trim());
					}
					// Marks the search as a user search so the result only moves the map.
					justMove = true;
				} else {
					Toast.makeText(AppBaiduMapActivity.this, getResources().getString(R.string.keywords_input), Toast.LENGTH_LONG).show();
				}
				break;
			}
		}
	};

	/**
	 * 位置
	 */
	private LocationListener mLocationListener = new LocationListener() {
		public void onLocationChanged(Location location) {
			// Each fix updates myLocation and re-sets the three buttons' icons and click handler;
			// the first fix is what makes the route buttons respond.
			if (location != null) {
				hasGetLocation = true;
				myLocation = new GeoPoint((int) (location.getLatitude() * 1E6), (int) (location.getLongitude() * 1E6));
				mapView.invalidate();
				driveButton.setImageResource(R.drawable.drive_icon);
				busButton.setImageResource(R.drawable.bus_icon);
				walkButton.setImageResource(R.drawable.wallpaper);
				driveButton.setOnClickListener(onClickListener);
				busButton.setOnClickListener(onClickListener);
				walkButton.setOnClickListener(onClickListener);
			}

		}
	};

	/**
	 * 监听
	 */
	private MKSearchListener mSearchListener = new MKSearchListener() {

		
		public void onGetPoiResult(MKPoiResult res, int type, int error) {
			// A non-zero error or a null result only shows a toast.
			if (error != 0 || res == null) {
				Toast.makeText(AppBaiduMapActivity.this, getResources().getString(R.string.no_result), Toast.LENGTH_LONG).show();
				return;
			}
			// With POIs found, the map zooms to 17 and animates to the first one.
			if (res.getCurrentNumPois() > 0) {
				mapView.getController().setZoom(17);
				mapView.setBuiltInZoomControls(true);
				mapView.setDrawOverlayWhenZooming(true);

				mapView.getController().animateTo(res.getPoi(0).pt);
				if (!justMove) {
					address = res.getPoi(0).address;
					// The first POI becomes the new target: a point with 39900000 microdegrees
					// latitude gives latitudeTarget 39.9.
					longitudeTarget = res.getPoi(0).pt.getLongitudeE6() / 1E6;
					latitudeTarget = res.getPoi(0).pt.getLatitudeE6() / 1E6;
					changeOverlay(res.getPoi(0).pt, true);
				}
			} else if (res.getCityListNum() > 0) {
				String key;
				if (!justMove) {
					key = address;
				} else {
					key = searchInput.getText().toString();
				}
				mSearch.poiSearchInCity(res.getCityListInfo(0).city, key);
			}
		}

		
		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {
			// The loading view is removed first, whether or not a route came back.
			relativeLayout.removeView(loadingUI);
			if (res == null) {
				Toast.makeText(AppBaiduMapActivity.this, getResources().getString(R.string.no_drive_line), Toast.LENGTH_SHORT).show();
			} else {
				// Replaces any earlier driving route so only one is drawn.
				if (driveRouteOverlay != null) {
					mapView.getOverlays().remove(driveRouteOverlay);
				}
				driveRouteOverlay = new RouteOverlay(AppBaiduMapActivity.this, mapView);
				// Only the first plan's first route is drawn.
				driveRouteOverlay.setData(res.getPlan(0).getRoute(0));
				mapView.getOverlays().add(driveRouteOverlay);
				mapView.invalidate();
				mapView.getController().animateTo(myLocation);
			}
		}

		
		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {
			relativeLayout.removeView(loadingUI);
			if (res == null) {
				Toast.makeText(AppBaiduMapActivity.this, getResources().getString(R.string.no_bus), Toast.LENGTH_SHORT).show();
			} else {
				if (transitOverlay != null) {
					mapView.getOverlays().remove(transitOverlay);
				}
				transitOverlay = new TransitOverlay(AppBaiduMapActivity.this, mapView);
				// Only the first transit plan is drawn.
				transitOverlay.setData(res.getPlan(0));
				mapView.getOverlays().add(transitOverlay);
				mapView.invalidate();
				mapView.getController().animateTo(myLocation);
			}
		}

		
		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
			relativeLayout.removeView(loadingUI);
			if (res == null) {
				Toast.makeText(AppBaiduMapActivity.this, getResources().getString(R.string.no_walk_line), Toast.LENGTH_SHORT).show();
			} else {
				if (walkRouteOverlay != null) {
					mapView.getOverlays().remove(walkRouteOverlay);
				}
				walkRouteOverlay = new RouteOverlay(AppBaiduMapActivity.this, mapView);
				walkRouteOverlay.setData(res.getPlan(0).getRoute(0));
				mapView.getOverlays().add(walkRouteOverlay);
				mapView.invalidate();
				mapView.getController().animateTo(myLocation);
			}
		}

		
		public void onGetAddrResult(MKAddrInfo res, int error) {
			// On a failed reverse geocode only the transit path gives feedback; a failed target
			// lookup returns silently.
			if (res == null || res.strAddr == null) {
				if (justGetCity) {// 公交查询的城市未取到
					relativeLayout.removeView(loadingUI);
					Toast.makeText(AppBaiduMapActivity.this, getResources().getString(R.string.no_bus), Toast.LENGTH_SHORT).show();
				}
				return;
			}
			if (!justGetCity) {
				// Target branch: the geocoded address becomes the marker's snippet, and the marker
				// goes at the geocoded point.
				city = res.addressComponents.city;
				address = res.strAddr;
				changeOverlay(res.geoPt, false);
			} else {
				// Transit branch: the city of myLocation scopes a transit search from myLocation
				// to the target, whose result arrives in onGetTransitRouteResult.
				city = res.addressComponents.city;
				MKPlanNode start = new MKPlanNode();
				start.pt = myLocation;
				MKPlanNode end = new MKPlanNode();
				end.pt = new GeoPoint((int) (latitudeTarget * 1E6), (int) (longitudeTarget * 1E6));
				mSearch.setTransitPolicy(4);
				mSearch.transitSearch(city, start, end);
			}
		}
	};

	/**
	 * Both callbacks are empty, so network and permission errors reported by the manager are
	 * ignored.
	 */
	public static class MyGeneralListener implements MKGeneralListener {
		
		public void onGetNetworkState(int iError) {
		}

		
		public void onGetPermissionState(int iError) {
		}
	}

	/**
	 * 注册广播接收
	 */
	@Override
	protected void onStart() {
		// Marks the app as running on every start, before the receiver is registered.
		PushService.isAppRunning = true;
		this.dataReceiver = new DataReceiver();
		IntentFilter filter = new IntentFilter();
		// Only broadcasts whose action is this class's full name reach the receiver.
		filter.addAction(AppBaiduMapActivity.class.getName());
		PushService.registerPushReceiver(this, this.dataReceiver, filter);

		super.onStart();
	}

	/**
	 * 注销广播接收
	 */
	@Override
	protected void onStop() {
		// Paired with the registration in onStart, so each visible period has exactly one
		// registration.
		this.unregisterReceiver(this.dataReceiver);
		super.onStop();
	}

	/**
	 * 强制接收新闻消息，广播消息
	 * 
	 */
	private class DataReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			try {
				// Any open push dialog is dismissed first, so at most one is shown at a time.
				if (  AppBaiduMapActivity.this.alertDialog != null && AppBaiduMapActivity.this.alertDialog.isShowing() ){
					AppBaiduMapActivity.this.alertDialog.cancel();
					AppBaiduMapActivity.this.alertDialog = null;
				}
				Bundle bundle = intent.getExtras();
				// "handle" 0 closes this screen and 1 asks whether to open the pushed URL; other
				// values do nothing.
				int cmd = bundle.getInt("handle");
				switch (cmd) {
				case 0:
					AppBaiduMapActivity.this.finish();
					break;
				case 1:
					final String url = bundle.getString("url");
					DialogInterface.OnClickListener onclick = new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								// The positive button opens the URL in BrowserActivity; this
								// screen stays underneath.
								Intent intent = new Intent(AppBaiduMapActivity.this,  BrowserActivity.class);
								intent.putExtra("url", url);
								startActivity(intent);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								dialog.cancel();
								break;
							}
						}
					};
					alertDialog = new AlertDialog.Builder(AppBaiduMapActivity.this).setTitle(getResources().getString(R.string.new_msg_title)).setMessage(getResources().getString(R.string.new_msg_content)).setPositiveButton(getResources().getString(R.string.ok), onclick).setNegativeButton(getResources().getString(R.string.cancel), onclick).create();
					alertDialog.show();
					break;
				}
			} catch (Exception e) {
				// A push without extras throws NullPointerException at getInt, which ends up here.
				Log.v("norvevik", e.toString());
			}
		}
	}

}
