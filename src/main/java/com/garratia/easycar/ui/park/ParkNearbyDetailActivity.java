/*
 * Shows details of one nearby parking spot. onCreate starts a Baidu POI detail search for the uid
 * passed in the intent. onGetPoiDetailResult fills in the name and distance, sets placeholders,
 * keeps the result and asks IBaiduLogic for parking data. handleStateMessage then fills in spaces,
 * fee and description from that reply. The route button sends the kept location and the shown name
 * to RouteMapActivity.
 */
package com.garratia.easycar.ui.park;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.DistanceUtil;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.model.baidu.BaiduPoiInfoResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.park.IBaiduLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.store.RouteMapActivity;
import com.garratia.ucarknow.R;

import java.text.DecimalFormat;

public class ParkNearbyDetailActivity extends CarBaseActivity implements OnGetPoiSearchResultListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_nearby_detail);

		initUI();
		initData();
		
		// 搜索
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);

		// The launching intent must carry a "parkNearbyPoiUid" extra, and its string form is the
		// uid searched. The answer arrives in onGetPoiDetailResult because this activity was
		// registered as the listener just above.
		mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(getIntent().getExtras().get("parkNearbyPoiUid").toString()));
	}
	
	@Override
	protected void initLogics() {
		baiduLogic = getLogicByInterfaceClass(IBaiduLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.park_nearby_stop_detail;
	}

	@Override
	protected void initUI() {
		super.initUI();
		tvPoiName = ((TextView) findViewById(R.id.detail_poi_name));
		tvPoiDistance = ((TextView) findViewById(R.id.detail_poi_distance));
		tvPoiLeftNum = ((TextView) findViewById(R.id.detail_poi_left_num));
		tvPoiTotalNum = ((TextView) findViewById(R.id.detail_poi_total_num));
		tvPoiFee = ((TextView) findViewById(R.id.detail_poi_fee));
		tvPoiType = ((TextView) findViewById(R.id.detail_poi_type));
		tvPoiFeeParameterDetails = ((TextView) findViewById(R.id.detail_poi_feeParameterDetails));
		listenView(R.id.route_right_bt);
	}
	
	private void initData(){
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.route_right_bt:
			Intent mapIntent = new Intent(this, RouteMapActivity.class);
			Bundle mapBundle = new Bundle();
			// detailresult is stored in the same branch of onGetPoiDetailResult that makes this
			// button visible. Coordinates are sent as strings, and the destination name is
			// whatever tvPoiName shows at the moment of the click.
			mapBundle.putString("destLatitude", String.valueOf(detailresult.getLocation().latitude));
			mapBundle.putString("destLongitude", String.valueOf(detailresult.getLocation().longitude));
			mapBundle.putString("destName", tvPoiName.getText().toString());
			mapIntent.putExtras(mapBundle);
			startActivity(mapIntent);
			break;
		
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Park.PARK_GET_BAIDU_PARKING_OK: // parking info loaded
			dismissLoadingDialog();
			BaiduPoiInfoResult result = (BaiduPoiInfoResult)msg.obj;
			// The dialog is already dismissed above. Each level of the reply is checked, so a
			// reply missing any part leaves the placeholders set in onGetPoiDetailResult in place.
			if(result !=null && result.content !=null && result.content.ext!=null && result.content.ext.detail_info !=null && result.content.ext.detail_info.parking !=null){
				tvPoiLeftNum.setText(result.content.ext.detail_info.parking.left_num.toString());
				// The total is prefixed with a slash so it reads after the free count, e.g. left
				// 12 and total 80 show "12" and "/80".
				tvPoiTotalNum.setText("/" + result.content.ext.detail_info.parking.total_num);
				tvPoiFee.setText(result.content.ext.detail_info.price);
				tvPoiType.setText("");
				
				// Without rich_info the description keeps the empty text set in
				// onGetPoiDetailResult.
				if(result.content.ext.rich_info !=null){
					tvPoiFeeParameterDetails.setText(result.content.ext.rich_info.description);
				}
			}
			break;	
		case LogicMsg.Park.PARK_GET_BAIDU_PARKING_FAIL: // parking info failed
			dismissLoadingDialog();
			break;
		default:
			break;
		}

	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
        // Any error code other than NO_ERROR closes the screen after the toast.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(ParkNearbyDetailActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT) .show();
            finish();
        } else {
        	tvPoiName.setText(result.getName());
        	// currentLatLng is read from the application object, and without it no distance can be
        	// computed.
        	if(CarApplication.getInstance().currentLatLng != null){
        		double distance = DistanceUtil.getDistance(result.getLocation() ,CarApplication.getInstance().currentLatLng);
        		// DistanceUtil returns metres. Dividing by 1000 and formatting with df gives
        		// kilometres to two places, e.g. 1530 m shows "1.53 km".
        		tvPoiDistance.setText(df.format((0 + distance)/ 1000.0) + " km");
        	} else {
        		tvPoiDistance.setText("未知");
        	}
        	// Placeholders stay until message Park.PARK_GET_BAIDU_PARKING_OK fills them. They remain
        	// after Park.PARK_GET_BAIDU_PARKING_FAIL.
        	tvPoiLeftNum.setText("未知");
        	tvPoiTotalNum.setText("/未知");
        	tvPoiFee.setText("");
        	tvPoiType.setText("");
        	tvPoiFeeParameterDetails.setText("");
        	findViewById(R.id.route_right_bt).setVisibility(View.VISIBLE);
        	detailresult = result;
        	// The dialog is dismissed by either Park.PARK_GET_BAIDU_PARKING_OK or Park.PARK_GET_BAIDU_PARKING_FAIL.
        	showLoadingDialog();
        	// The uid of the found POI is passed on. The reply comes back to handleStateMessage as
        	// a PARK_GET_BAIDU_PARKING message.
        	baiduLogic.getParking(result.getUid());
        }
	}

	/**
	 * This screen issues only detail searches, so list results need no handling.
	 */
	@Override
	public void onGetPoiResult(PoiResult result) {
		
	}

	private IBaiduLogic baiduLogic;
	private PoiSearch mPoiSearch ;
	private TextView tvPoiName,tvPoiDistance,tvPoiLeftNum,tvPoiTotalNum,tvPoiFee,tvPoiType,tvPoiFeeParameterDetails;
	private PoiDetailResult detailresult;
	/**
	 * Pattern "0.00" always prints two decimal places, so a distance of 2000 m shows as "2.00 km".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
}
