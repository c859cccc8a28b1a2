/*
 * Plans and draws a driving route from the user's current position to a destination given in the
 * intent, and can list the route's steps or hand both points to turn-by-turn navigation. onCreate
 * reads the destination, starts the application's shared location client and creates the route
 * search with this activity as its listener. The first location fix centres the map and fires one
 * driving search. onGetDrivingRouteResult draws the first returned line and keeps it in routeLine.
 * The steps button and the navigation button read routeLine and bdLocation, so each only works
 * once the matching callback has run.
 */
package com.garratia.easycar.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.base.framework.app.BaseApplication;
import com.android.base.utils.StringUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner;
import com.baidu.navisdk.util.common.PreferenceHelper;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RouteMapActivity extends CarBaseActivity implements
        OnGetRoutePlanResultListener {

    private LocationClient mLocationClient;
    private LocationListener mMyLocationListener;
    private BDLocation bdLocation;
    /**
     * Guards the one-time work in onReceiveLocation: the client reports every second, but only the
     * first fix centres the map and starts route planning.
     */
    boolean isFirstLoc = true;

    private LayoutInflater inflater;
    private BaiduMap mBaiduMap;
    private MapView mMapView = null;
    private TextView topTv;

    /**
     * Formats the route distance with exactly two decimals, so 8500 m becomes 8.5 km and then
     * "8.50".
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    private double destLatitude;
    private double destLongitude;
    private String destName;

    /**
     * Set only by a successful driving search and null until then, which the steps button checks.
     */
    private DrivingRouteLine routeLine;
    private RoutePlanSearch mSearch = null; // 路线搜索模块

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);
        inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.initUI();
        this.initData();
        // 定位初始化
        mLocationClient = ((BaseApplication) getApplication()).mLocationClient;
        this.initLocation();
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
    }

    @Override
    protected void initLogics() {
    }

    @Override
    protected int getLable() {
        return R.string.route_line;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes any open info window when a touch reaches the activity.
        mBaiduMap.hideInfoWindow();
        return super.onTouchEvent(event);
    }

    @Override
    protected void initUI() {
        super.initUI();
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.showZoomControls(false);
        topTv = (TextView) this.findViewById(R.id.route_top_tv);
        this.listenView(R.id.map_position);
        this.listenView(R.id.route_location_map_tv);
        this.listenView(R.id.route_map_tv);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
    }

    private void initData() {
        // Both coordinates arrive as strings and must be present and numeric, because
        // Double.valueOf throws on null or unparsable text.
        destLatitude = Double.valueOf(getIntent().getExtras().getString(
                "destLatitude"));
        destLongitude = Double.valueOf(getIntent().getExtras().getString(
                "destLongitude"));
        // A missing name becomes the empty string, which is later passed to the navigator as the
        // end point label.
        destName = getIntent().getExtras().getString("destName") != null ? getIntent().getExtras().getString("destName") : "";
    }

    public void initLocation() {
        this.showToast("正在定位。。。");
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        // bd09ll keeps fixes in the same coordinate system as the map and as the BD09LL points
        // handed to the navigator.
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mMyLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        mLocationClient.start();
    }

    /**
     * 定位回调监听
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            bdLocation = location;
            // A first fix with no city only shows a warning; the code still centres the map and
            // plans the route from that fix.
            if (TextUtils.isEmpty(bdLocation.getCity()) && isFirstLoc) {
                showToast("定位失败");
            }
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // Zoom and centre are two separate animated updates: first to level 17, then to
                // the fix position.
                MapStatusUpdate zoomStatus = MapStatusUpdateFactory
                        .zoomTo(17.0f);
                mBaiduMap.animateMapStatus(zoomStatus);
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                showToast("正在绘制路径请稍等。。");
                /**
                 * 以当前位置为起点、目标位置为终点，发起驾车路线规划
                 */
                PlanNode stNode = PlanNode.withLocation(new LatLng(
                        bdLocation.getLatitude(), bdLocation.getLongitude()));
                PlanNode enNode = PlanNode.withLocation(new LatLng(
                        destLatitude, destLongitude));
                // Only one search is issued per activity, because isFirstLoc is already false; the
                // result arrives in onGetDrivingRouteResult.
                mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode)
                        .to(enNode));
            }
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.map_position:
                // Recentres on the last fix received, not on a fresh one; with no fix yet the user
                // is told that no location is available.
                if (bdLocation != null) {
                    LatLng ll = new LatLng(bdLocation.getLatitude(),
                            bdLocation.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                    mBaiduMap.animateMapStatus(u);
                } else {
                    this.showToast("无法获取位置信息");
                }
                break;
            case R.id.route_location_map_tv:
                if (routeLine != null) {
                    Intent mIntent = new Intent(RouteMapActivity.this,
                            WayPointsActivity.class);
                    List<String> routeNodes = new ArrayList<String>();
                    // Copies each step's instruction text in route order, so WayPointsActivity
                    // gets a plain string list it can show without map objects.
                    for (DrivingRouteLine.DrivingStep routeNode : routeLine.getAllStep()) {

                        routeNodes.add(routeNode.getInstructions());
                    }
                    Bundle mBundle = new Bundle();
                    // The title sent along is whatever topTv shows, normally the distance line
                    // such as "行车距离12.34km".
                    mBundle.putString("routeNodeTitle", topTv.getText()
                            .toString());
                    // These extra keys must match the ones WayPointsActivity reads back.
                    mBundle.putSerializable("routeNodelist",
                            (Serializable) routeNodes);
                    mIntent.putExtras(mBundle);
                    startActivity(mIntent);
                } else {
                    this.showToast("正在规划路线。。。");

                }

                break;
            case R.id.route_map_tv:
                // Sets the navigation SDK's "track_locate_guide" preference to false before each
                // launch.
                PreferenceHelper.getInstance(getApplicationContext()).putBoolean(
                        "track_locate_guide", false);
                startNavi(true);
                break;
            default:
                break;
        }
    }

    private void startNavi(boolean isReal) {
        launchNavigator();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The MapView has to follow the activity lifecycle, so pause and resume are passed on to
        // it.
        mMapView.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves and stops the shared location client when this screen is destroyed. Nulling the
        // map view makes later location callbacks return early.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        mMapView.onDestroy();
        mMapView = null;
        mSearch.destroy();
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // Any failure, including a null result, shows the not-found toast; the checks below then
        // decide whether anything is drawn.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(RouteMapActivity.this, "抱歉，未找到结果",
                    Toast.LENGTH_SHORT).show();
        }
        // Null and ambiguous-address results stop here. Other errors fall through but draw
        // nothing, since only NO_ERROR passes the next check.
        if (result == null || result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            DrivingRouteOverlay overlay = new DrivingRouteOverlay(mBaiduMap);
            topTv.setVisibility(View.VISIBLE);
            // Only the first route line is used. Distance is in metres, so 12340 becomes 12.34 and
            // the label reads "行车距离12.34km".
            topTv.setText("行车距离"
                    + df.format(result.getRouteLines().get(0).getDistance() / 1000.0)
                    + "km");
            overlay.setData(result.getRouteLines().get(0));
            // Storing the line here is what enables the steps button.
            routeLine = result.getRouteLines().get(0);
            overlay.addToMap();
            // Zooms the map so that the whole drawn route fits on screen.
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    private void launchNavigator() {
        // Navigation needs a start point, so nothing launches before the first fix.
        if (bdLocation == null) {
            this.showToast("无法获取位置信息");
            return;
        }
        // BNaviPoint takes longitude before latitude. The start label is the street of the last
        // fix joined with its street number.
        BNaviPoint startPoint = new BNaviPoint(bdLocation.getLongitude(), bdLocation.getLatitude(),
                StringUtil.getString(bdLocation.getStreet()) + StringUtil.getString(bdLocation.getStreetNumber()), BNaviPoint.CoordinateType.BD09LL);
        BNaviPoint endPoint = new BNaviPoint(destLongitude, destLatitude, destName, BNaviPoint.CoordinateType.BD09LL);
        BaiduNaviManager.getInstance().launchNavigator(this, startPoint, endPoint, BNRoutePlaner.getInstance().getCalcMode(), true, 1, new BaiduNaviManager.OnStartNavigationListener() {

            @Override
            public void onJumpToNavigator(Bundle configParams) {
                // The SDK supplies its config bundle here, and it is copied into the intent for
                // BNavigatorActivity.
                Intent intent = new Intent(RouteMapActivity.this, BNavigatorActivity.class);
                intent.putExtras(configParams);
                startActivity(intent);
            }

            @Override
            public void onJumpToDownloader() {
            }
        });
    }

}
