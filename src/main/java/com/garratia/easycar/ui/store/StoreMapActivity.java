/*
 * Shows stores on a Baidu map and tracks the user's own position on it. onCreate builds the screen
 * in initUI, which either centres on one point passed as "x"/"y" extras or reads a "storelist"
 * extra, centres on its first store and adds a marker per store through initOverlay. Each marker
 * carries its Store in a bundle, which the marker-click listener reads to build a tappable info
 * window. initLocation then configures the application's shared LocationClient, whose
 * LocationListener refreshes the bottom address text, the location layer and bdLocation, which the
 * position button uses to recentre. onDestroy detaches the listener and stops the client before
 * the map view is torn down.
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

import com.android.base.framework.app.BaseApplication;
import com.android.base.utils.StringUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.garratia.easycar.api.model.Store;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

import java.util.List;

/**
 * 
 * 门店地图
 * 
 */
public class StoreMapActivity extends CarBaseActivity {
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LayoutInflater inflater;
    private TextView bottomTv;
    private LocationClient mLocationClient;
    private LocationListener mMyLocationListener;
    private List<Store> stores;
    /**
     * Latest fix from LocationListener, null until the first callback; the position button shows a
     * toast instead of moving while it is null.
     */
    private BDLocation bdLocation;
    /**
     * Stays true until the first location callback, whether or not that callback carries a city;
     * only while it is true does an empty city write the failure text.
     */
    boolean isFirstLoc = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_map);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initUI();
        initData();
        // The client belongs to the application object, so initLocation must run after initUI (it
        // needs mBaiduMap), and onDestroy unregisters this activity's listener from the shared
        // client.
        mLocationClient = ((BaseApplication) getApplication()).mLocationClient;
        initLocation();
    }

    @Override
    protected void initLogics() {
    }

    @Override
    protected int getLable() {
        return R.string.store_map;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that reaches the activity itself closes any open info window, including the one
        // opened at start for a single store.
        mBaiduMap.hideInfoWindow();
        return super.onTouchEvent(event);
    }

    @Override
    protected void initUI() {
        super.initUI();
        Intent intent = getIntent();
        mMapView = (MapView) findViewById(R.id.bmapView);
        listenView(R.id.map_position);
        bottomTv = (TextView) findViewById(R.id.store_map_bottom_tv);
        // 获取地图控制器
        mBaiduMap = mMapView.getMap();
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // Both extras must be present; y becomes the latitude and x the longitude, and this branch
        // adds no markers and leaves stores null.
        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            Bundle b = intent.getExtras();
            // 从服务站列表进入地图
            LatLng p = new LatLng(b.getDouble("y"), b.getDouble("x"));
            MapStatus mMapStatus = new MapStatus.Builder().target(p).build();
            // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        } else {
            // 从服务站详细界面进入地图
            stores = (List<Store>) intent.getExtras().get("storelist");
            if (stores != null && stores.size() > 0) {
                // Coordinates are stored as strings, so Double.valueOf throws
                // NumberFormatException for text that is not a number and NullPointerException for
                // null.
                LatLng p = new LatLng(Double.valueOf(stores.get(0).address.latitude),
                        Double.valueOf(stores.get(0).address.longitude));
                // 地图缩放
                MapStatusUpdate zoomStatus = MapStatusUpdateFactory.zoomTo(15.0f);
                mBaiduMap.animateMapStatus(zoomStatus);
                MapStatus mMapStatus = new MapStatus.Builder().target(p).build();
                // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                // Runs only with a non-empty list, which initOverlay iterates without a null
                // check.
                initOverlay();
            }
        }
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            /**
             * 地图 Marker 覆盖物点击事件监听函数
             * @param marker 被点击的 marker
             */
            @Override
            public boolean onMarkerClick(Marker marker) {
                View v = inflater.inflate(R.layout.store_map_tip, null);
                // The Store is read from the bundle that initOverlay attaches under "bindData", so
                // this listener depends on markers being created there.
                final Store store = (Store) marker.getExtraInfo().get("bindData");
                ((TextView) v.findViewById(R.id.store_map_tip_name)).setText(store.name);
                ((TextView) v.findViewById(R.id.store_map_tip_address)).setText(new StringBuilder()
                        .append(StringUtil.getString(store.address.distnict))
                        .append(StringUtil.getString(store.address.street))
                        .append(StringUtil.getString(store.address.detail)).toString());
                ((TextView) v.findViewById(R.id.store_map_tip_tel)).setText(store.telphone);
                LatLng ll = marker.getPosition();
                // Tapping the info window opens StoreDetailActivity with the same Store passed as
                // the "store" extra.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (store != null) {
                            Intent intent = new Intent(StoreMapActivity.this, StoreDetailActivity.class);
                            intent.putExtra("store", store);
                            startActivity(intent);
                        }
                    }
                });
                InfoWindow mInfoWindow = new InfoWindow(v, ll, -47);
                mBaiduMap.showInfoWindow(mInfoWindow);
                // Recentres on the tapped marker so that its info window is in view.
                MapStatus mMapStatus = new MapStatus.Builder().target(ll).build();
                // 定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
                mBaiduMap.setMapStatus(mMapStatusUpdate);
                // Returning true tells the map that the click has been handled.
                return true;
            }
        });
    }

    /**
     * One icon object is shared by every marker, and onDestroy recycles it after the map view is
     * destroyed.
     */
    BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_hud_turn_right_side_main);

    private void initOverlay() {
        int i = 0;
        for (Store store : stores) {
            i++;
            LatLng p = new LatLng(Double.valueOf(store.address.latitude), Double.valueOf(store.address.longitude));
            // zIndex grows with list position, so with three stores the markers get 1, 2 and 3 and
            // later stores draw above earlier ones.
            OverlayOptions oo = new MarkerOptions().position(p).icon(bd).zIndex(i);
            Marker marker = (Marker) mBaiduMap.addOverlay(oo);
            // With exactly one store, its address window opens straight away, using the
            // single-store layout with no click handler; with more stores, windows appear only on
            // marker taps.
            if (stores.size() == 1) {
                View v = inflater.inflate(R.layout.store_map_tip_single, null);
                ((TextView) v.findViewById(R.id.store_map_tip_name)).setText(new StringBuilder()
                        .append(StringUtil.getString(store.address.distnict))
                        .append(StringUtil.getString(store.address.street))
                        .append(StringUtil.getString(store.address.detail)).toString());
                InfoWindow mInfoWindow = new InfoWindow(v, marker.getPosition(), -47);
                mBaiduMap.showInfoWindow(mInfoWindow);
            }
            // The Store must be Serializable to go into the bundle that the marker-click listener
            // reads back.
            Bundle bundle = new Bundle();
            bundle.putSerializable("bindData", store);
            marker.setExtraInfo(bundle);
        }
    }

    private void initData() {
    }

    /**
     * 配置定位SDK参数
     */
    public void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // With a 1000 ms span, LocationListener runs about once a second and rewrites the address
        // text and location data each time.
        option.setScanSpan(1000);// 设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        mLocationClient.setLocOption(option);
        mMyLocationListener = new LocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        // Normal mode keeps the map still while the dot moves; true enables the direction arrow
        // and null keeps the default icon.
        mBaiduMap.setMyLocationConfigeration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        // Started only after the options and listener are set, so the first result already reaches
        // LocationListener.
        mLocationClient.start();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
    }

    /**
     * 
     * 接口描述：实现定位接口，获取位置信息
     * 
     */
    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is set to null in onDestroy, so callbacks that arrive after teardown are
            // dropped here.
            if (location == null || mMapView == null)
                return;
            bdLocation = location;
            // 设置定位数据
            if (!TextUtils.isEmpty(location.getCity())) {
                // Builds the text from city, district, street and number after a leading space,
                // with StringUtil.getString applied to each part.
                bottomTv.setText(new StringBuilder().append(" ").append(StringUtil.getString(location.getCity()))
                        .append(StringUtil.getString(location.getDistrict()))
                        .append(StringUtil.getString(location.getStreet()))
                        .append(StringUtil.getString(location.getStreetNumber())).toString());
            } else {
                // Example: if the first callback has no city, the text becomes the failure
                // message; if a later one also has none, the previous text is kept.
                if (isFirstLoc) {
                    bottomTv.setText(" 定位失败");
                }
            }
            MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(100).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                // 首次定位
                isFirstLoc = false;
            }
        }
    }

    /**
     * 点击(定位/复位)按钮
     * @param view
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        case R.id.map_position:
            // 点击复位自已位置
            if (bdLocation != null) {
                // Uses the last stored fix rather than asking the client for a new one.
                LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                // Only the centre changes, animated, so the current zoom is kept.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            } else {
                showToast("无法获取位置信息");
            }
            break;
        case R.id.back:
            finish();
            break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
        // Leaves and stops the shared client before the map layer is turned off and the view
        // destroyed.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Cleared so that the null check in LocationListener ignores any late callback.
        mMapView = null;
        bd.recycle();
    }

}
