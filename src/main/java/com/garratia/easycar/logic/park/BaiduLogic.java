/*
 * Fetches parking detail for a given uid and locates the device's current city, reporting each
 * outcome as a LogicMsg.Park message through the inherited send methods. getParking builds a
 * request whose callback goes through dealResponse, which maps the event and payload to an ok or
 * fail message. locationCurCity configures the application's LocationClient, registers a one-shot
 * listener and starts the client. The listener removes itself and stops the client after its first
 * callback.
 */
package com.garratia.easycar.logic.park;

import android.app.Activity;
import android.text.TextUtils;

import com.android.base.framework.app.BaseApplication;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garratia.easycar.api.model.baidu.BaiduPoiInfoResult;
import com.garratia.easycar.api.req.PoiInfoDetailRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;

public class BaiduLogic extends CarBaseLogic implements IBaiduLogic {
	
	@Override
	public void getParking(String UID) {
	    
	    PoiInfoDetailRequest request = new PoiInfoDetailRequest(new IRequestCallBack<BaiduPoiInfoResult>(){

            @Override
            public void onResponse(Response.Event event, Response.Result result, BaiduPoiInfoResult resp) {
                // Park.PARK_GET_BAIDU_PARKING_OK: 获取停车场成功, Park.PARK_GET_BAIDU_PARKING_FAIL: 获取停车场失败
                dealResponse(event,result,resp,LogicMsg.Park.PARK_GET_BAIDU_PARKING_OK,
                        LogicMsg.Park.PARK_GET_BAIDU_PARKING_FAIL);
            }});
	    // The uid is assigned after construction but before exec, so the request carries it when
	    // it runs.
	    request.uid = UID;
        request.exec();
	}
	
	  @Override
	    protected void dealResponse(Response.Event event, Response.Result result, Object resp, int okMsg, int errMsg) {
	        // A SUCCESS with a null payload still counts as failure and forwards the Result
	        // instead; any event other than SUCCESS, ERROR or CANCEL sends no message at all.
	        if (event == Response.Event.SUCCESS) {
	            if (resp == null) {
	                sendMessage(errMsg, result);
	            } else {
	                sendMessage(okMsg, resp);
	            }
	        } else if (event == Response.Event.ERROR || event == Response.Event.CANCEL) {
	            sendMessage(errMsg, result);
	        }
	    }

     @Override
     public void locationCurCity(Activity activity) {
         // 声明LocationClient类
         LocationClient mLocationClient = ((BaseApplication) activity.getApplication()).mLocationClient;

         LocationClientOption option = new LocationClientOption();

         // 设置定位模式
         option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
         // 返回的定位结果是百度经纬度
         option.setCoorType("bd09ll");
         // 设置发起定位请求的间隔时间为1000ms
         option.setScanSpan(1000);
         // 返回的定位结果包含地址信息
         option.setIsNeedAddress(true);

         mLocationClient.setLocOption(option);

         // 注册监听函数，Park.PARK_LOCATION_CUR_CITY_OK: 定位成功, Park.PARK_LOCATION_CUR_CITY_FAIL: 定位失败
         mLocationClient.registerLocationListener(new BDLocationListener() {
             @Override
             public void onReceiveLocation(BDLocation location) {
                 if (location == null) {
                     sendEmptyMessage(LogicMsg.Park.PARK_LOCATION_CUR_CITY_FAIL);
                 } else if (!TextUtils.isEmpty(location.getCity())) {
                     sendMessage(LogicMsg.Park.PARK_LOCATION_CUR_CITY_OK, location);
                 } else {
                     sendMessage(LogicMsg.Park.PARK_LOCATION_CUR_CITY_FAIL, location);
                 }
                 
                 // Unregistering and stopping after the first callback makes each call yield a
                 // single result; without this, the 1000 ms scan span would keep delivering
                 // repeated messages.
                 mLocationClient.unRegisterLocationListener(this);
                 mLocationClient.stop();
             }
         });

         mLocationClient.start();
     }

}
