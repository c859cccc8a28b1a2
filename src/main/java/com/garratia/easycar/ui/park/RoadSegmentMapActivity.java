/*
 * Shows road segments as markers on a Baidu map and tracks the device position on the same map.
 * onCreate runs initUI before initLocation, because initUI obtains mBaiduMap, which initLocation
 * configures. initUI either centres on coordinates passed as extras or centres on a passed segment
 * list and draws one marker per segment. Each marker carries its RoadSegment in a Bundle under
 * "bindData", which the marker click listener reads back to fill an info window. The registered
 * LocationListener stores each fix in bdLocation for the position button and writes the address
 * into the bottom text. onDestroy unregisters and stops the location client before tearing down
 * the map.
 */
package com.garratia.easycar.ui.park;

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
import com.baidu.navisdk.R;
import com.garratia.easycar.api.model.RoadSegment;
import com.garratia.easycar.ui.base.CarBaseActivity;

import java.util.List;

public class RoadSegmentMapActivity extends CarBaseActivity {

	// 定位相关
	private LocationClient mLocationClient;
	private LocationListener mMyLocationListener;
	//路段标注图标
	private BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.nsdk_drawable_rg_ic_quit_guidance);
	//地图控件
	private MapView mMapView;
	//百度地图
	private BaiduMap mBaiduMap;
	//第一次定位
	boolean isFirstLoc = true; 
	
	//百度定位数据
	private BDLocation bdLocation;
	
	private LayoutInflater inflater;
	
	private TextView bottomTv;
	
	/**
	 * Stays null when the activity is opened with coordinates, and initOverlay is only called when
	 * this list is non-empty.
	 */
	private List<RoadSegment> roads;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.garratia.ucarknow.R.layout.activity_road_segment_map);
		
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 

		
		initUI();
		initData();
		
		// The client comes from the application object rather than being created here, and must be
		// assigned before initLocation uses it.
		mLocationClient = ((BaseApplication) getApplication()).mLocationClient;
		initLocation() ;
	}

	@Override
	protected void initLogics() {
	}

	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.park_nearby;
	}

	
	/**
	 * Touches that reach the activity close any open info window.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		mBaiduMap.hideInfoWindow();
		return super.onTouchEvent(event);
	}
	@Override
	protected void initUI() {
		super.initUI();
		Intent i = getIntent() ;
		
		mMapView = (MapView) findViewById(com.garratia.ucarknow.R.id.road_segment_bmapView);
		listenView(com.garratia.ucarknow.R.id.map_position);
		bottomTv = (TextView)findViewById(com.garratia.ucarknow.R.id.road_segment_map_bottom_tv) ;
		mBaiduMap = mMapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
		// Both extras must be present; "y" is used as latitude and "x" as longitude, and no
		// markers are drawn in this branch.
		if (i.hasExtra("x") && i.hasExtra("y")){
			Bundle b = i.getExtras() ;
			LatLng p = new LatLng(b.getDouble("y"), b.getDouble("x")) ;
			MapStatus mMapStatus = new MapStatus.Builder()
			.target(p)
			.build();
			MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
			//对地图的绘制状态进行更新
			mBaiduMap.setMapStatus(mMapStatusUpdate);
		}else {
			roads = (List<RoadSegment>)i.getSerializableExtra("roadSegmentlist");
			if (roads != null && roads.size() > 0) {
				// Coordinates are held as strings and parsed with Double.valueOf, so a non-numeric
				// value throws NumberFormatException here or in initOverlay.
				LatLng p = new LatLng(Double.valueOf(roads.get(0).latitude), Double.valueOf(roads.get(0).longitude)) ;
				MapStatusUpdate m = MapStatusUpdateFactory.zoomTo(15);
				mBaiduMap.animateMapStatus(m);
				MapStatus mMapStatus = new MapStatus.Builder()
				.target(p)
				.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				//对地图的绘制状态进行更新
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				initOverlay();
			}
		}
		
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			public boolean onMarkerClick(final Marker marker) {
				// A fresh tip view is inflated on every tap, so each window gets its own click
				// target bound to that marker's segment.
				View v = inflater.inflate(com.garratia.ucarknow.R.layout.road_segment_map_tip, null);
				final RoadSegment roadSegment = (RoadSegment) marker.getExtraInfo()
						.get("bindData");
				((TextView) v.findViewById(com.garratia.ucarknow.R.id.road_segment_map_tip_name))
						.setText(roadSegment.roadSegmentName);

				((TextView) v.findViewById(com.garratia.ucarknow.R.id.road_segment_map_tip_park_count))
						.setText(roadSegment.parkCount);
				((TextView) v
						.findViewById(com.garratia.ucarknow.R.id.road_segment_map_tip_surplus_parking))
						.setText(roadSegment.surplusParking);
				LatLng ll = marker.getPosition();

				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (roadSegment != null) {
							Intent intent = new Intent(RoadSegmentMapActivity.this,RoadSegmentDetailActivity.class);
							intent.putExtra("roadSegment", roadSegment);
							startActivity(intent);
						}
					}
				});

				// The window is drawn 47 pixels above the marker point, and returning true
				// consumes the tap so the map does not handle it further.
				InfoWindow mInfoWindow = new InfoWindow(v, ll, -47);
				mBaiduMap.showInfoWindow(mInfoWindow);
				MapStatus mMapStatus = new MapStatus.Builder()
						.target(ll)
						.build();
				MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
				//对地图的绘制状态进行更新
				mBaiduMap.setMapStatus(mMapStatusUpdate);
				return true;
			}
		});
		
	}
	private void initOverlay(){
		// The counter gives markers z-indexes 1, 2, 3 and so on in list order, so a later segment
		// is drawn above an earlier one where they overlap.
		int i = 0 ;
		for (RoadSegment road : roads) {
			i ++ ;
			LatLng p = new LatLng(Double.valueOf(road.latitude), Double.valueOf(road.longitude)) ;
			OverlayOptions oo = new MarkerOptions().position(p).icon(bd) .zIndex(i);
			Marker marker = (Marker) mBaiduMap.addOverlay(oo);
			Bundle bundle = new Bundle() ;
			bundle.putSerializable("bindData", road);
			marker.setExtraInfo(bundle);
		}
		
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		
		
	}
	
	

	/**
	 * 定位及地图控制
	 */
	public void initLocation(){
		LocationClientOption option = new LocationClientOption();
		//设置定位模式 
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		//返回的定位结果是百度经纬度
		option.setCoorType("bd09ll"); 
		//设置发起定位请求的间隔时间为5000ms
		int span=5000;
		// Requests a new fix every 5000 ms, so the listener keeps firing until the client is
		// stopped.
		option.setScanSpan(span);
		//设置需要地址信息
		option.setIsNeedAddress(true);
		
		mLocationClient.setLocOption(option);
		
		//注册监听函数
		mMyLocationListener = new LocationListener();
		mLocationClient.registerLocationListener(mMyLocationListener);

		//为了使用默认的定位点图片
		MyLocationConfiguration config = new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true,null);
		// Passing null keeps the default location icon, and NORMAL mode leaves the map camera
		// where it is on each fix.
		mBaiduMap.setMyLocationConfigeration(config);
		mLocationClient.start() ;
	}
	
	
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case com.garratia.ucarknow.R.id.map_position:
			// Moves the camera to the last stored fix with animation; before any fix arrives it
			// only shows a toast.
			if (bdLocation != null) {
				LatLng ll = new LatLng(bdLocation.getLatitude(),
						bdLocation.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			} else {
				showToast("无法获取位置信息");
			}
			break;
		case com.garratia.ucarknow.R.id.back:
			finish() ;
			break;
		default:
			break;
		}

	}

	@Override
	protected void onPause() {
		super.onPause() ;
		//在activity执行onPause时执行mMapView. onPause (),实现地图生命周期管理
		mMapView.onPause() ;
	}

	@Override
	protected void onResume() {
		super.onResume() ;
		//在activity执行onResume时执行mMapView.onResume (),实现地图生命周期管理
		mMapView.onResume() ;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is removed before the map is destroyed so no callback reaches the map after
		// it is torn down.
		mLocationClient.unRegisterLocationListener(mMyLocationListener);
		mLocationClient.stop() ;
		// 关闭定位图层
		mBaiduMap.setMyLocationEnabled(false);
		//在activity执行onDestroy时执行mMapView.onDestroy(),实现地图生命周期管理
		mMapView.onDestroy();
		// Setting the field to null is what the listener checks to drop fixes that arrive after
		// destruction.
		mMapView = null ;
		bd.recycle() ;
	}
	
	
	/**
	 * 定位SDK监听函数
	 */
	public class LocationListener implements BDLocationListener{

		@Override
		public void onReceiveLocation(BDLocation location) {
			
			//mMapView 销毁后不在处理新接收的位置
		    if (location == null || mMapView == null){
		    	return;
		    }
		    
		    bdLocation = location;
		    
			// An empty city leaves the previous address text in place, except on the very first
			// fix, where the failure text is shown.
			if (!TextUtils.isEmpty(location.getCity())) {
				bottomTv.setText(" "+StringUtil.getString(location.getCity())
						+ StringUtil.getString(location.getDistrict())
						+ StringUtil.getString(location.getStreet())
						+ StringUtil.getString(location.getStreetNumber()));
			} else if (isFirstLoc) {
				bottomTv.setText(" 定位失败");
			}


			
			//定位数据
		    MyLocationData locData = new MyLocationData.Builder()
		    .accuracy(location.getRadius())
		    // 方向固定为100
		    .direction(100).latitude(location.getLatitude())
		    .longitude(location.getLongitude()).build();

			// Updates the location layer enabled in initUI; the direction is passed as the
			// constant 100.
			mBaiduMap.setMyLocationData(locData);

			if (isFirstLoc) {
				isFirstLoc = false;
			} 
		}
	}
	
	
}
