/*
 * Home screen fragment that links navigation tiles, a banner pager, a push notice, a parking badge
 * timer, city location and QR-code scanning. onCreate prepares a voucher InfoDialog, and
 * onCreateView wires the views, registers a listener on the application's shared LocationClient
 * and asks newsLogic for the banner and push data that handleStateMessage later applies. Scan
 * results are routed in onActivityResult, which keeps either badgeInput or input (each scan clears
 * the other) for the badge click and the badge-in result to use. onResume shows the voucher dialog
 * once after a first registration login, refreshes the badge timer and may reopen the scanner when
 * parkStopFlag is 1.
 */
package com.garratia.easycar.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureActivity;

import com.android.base.framework.app.BaseApplication;
import com.android.base.utils.DateTimeUtils;
import com.android.base.utils.Logger;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.R;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.BParkInput;
import com.garratia.easycar.api.model.BannerListResult;
import com.garratia.easycar.api.model.DParkCreateInfoInput;
import com.garratia.easycar.api.model.DParkCreateOrderInput;
import com.garratia.easycar.api.model.NewsPushResult;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.news.INewsLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.model.City;
import com.garratia.easycar.ui.action.ActionActivity;
import com.garratia.easycar.ui.auth.fragment.register.RegVerifyFragment;
import com.garratia.easycar.ui.badge.BParkInActivity;
import com.garratia.easycar.ui.badge.BParkMainActivity;
import com.garratia.easycar.ui.badge.BParkOutActivity;
import com.garratia.easycar.ui.home.CitySelectActivity;
import com.garratia.easycar.ui.home.ProductShowActivity;
import com.garratia.easycar.ui.notify.NotifyActivity;
import com.garratia.easycar.ui.order.DParkPayOrderActivity;
import com.garratia.easycar.ui.order.ParkProductActivity;
import com.garratia.easycar.ui.order.WashPayOrderActivity;
import com.garratia.easycar.ui.order.WashProductActivity;
import com.garratia.easycar.ui.park.ParkActivity;
import com.garratia.easycar.ui.road.RoadQueryActivity;
import com.garratia.easycar.ui.view.TextCountUp;
import com.garratia.easycar.ui.view.adapter.BannerAdapter;
import com.garratia.easycar.ui.view.dialog.InfoDialog;
import com.viewpagerindicator.IconPageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.net.URLDecoder;

public class HomeMainFragment extends HomeBaseFragment {

	
    /**
     * Request codes 1000 to 1003 must stay distinct, because onActivityResult picks its branch by
     * comparing them.
     */
    private static final int REQUEST_CODE_SCAN = 1000;// 扫描code

    private static final int REQUEST_CODE_BADGE_IN = 1001;// 入场

    private static final int REQUEST_CODE_BADGE_OUT = 1002;// 出场
	
	private LocationClient mLocationClient;
	private MyLocationListener mMyLocationListener;
	
	private IUserLogic userLogic;

	private TextView current_city;
	
	private static final int REQUEST_CODE_CITY_SELECT = 1003;
	
	private City currentCity;
	
	/**
	 * Static, so it applies to every instance: while it is false, handleStateMessage drops each
	 * message without even calling super.
	 */
	public static boolean exeHandler=true;
	
	private View location_city;
	
    // 菜单
    private View viewNotifyBoard, viewNotifyDefault;
    private TextView viewNotifyHasNew;

    private View btn_action;

	private INewsLogic newsLogic;
	
	/**
	 * Built in onCreate and shown from onResume, which runs later, so it is never null when shown.
	 */
	private InfoDialog dialog = null;
	
	private BannerAdapter mBannerAdapter;
	
	private ViewPager mPager;

	private PageIndicator mIndicator;
    
    // 停车
    private View viewBadgeBoard;
    /**
     * Counts up elapsed parking time; its tick listener rewrites the text as hours, minutes and
     * seconds.
     */
    private TextCountUp viewBadgeTime;

    public static HomeMainFragment newInstance() {
        HomeMainFragment mMainFragment = new HomeMainFragment();
        return mMainFragment;
    }

    public HomeMainFragment() {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Both callbacks are empty, so the dialog only informs the user and triggers no further
        // action.
        dialog = new InfoDialog(getActivity(), new InfoDialog.ConfirmListener() {
			
			@Override
			public void onSubmit() {
				
			}
			
			@Override
			public void onCancel() {
				
			}
		});
        dialog.setSummary("提示！");
        dialog.setContent("你获取了50元代金券，你可以在[我的]-[代金券]中查看").setContentColor(0xff4c4c4c);
		dialog.setSubmitText(R.id.nsdk_rg_space_search_via_poi_desc);
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v = inflater.inflate(com.garratia.ucarknow.R.layout.fragment_home_main_new, null);
		//百度定位初始化  
		mLocationClient = ((BaseApplication)getActivity().getApplication()).mLocationClient; 
        
        View item = v.findViewById(com.garratia.ucarknow.R.id.item_discount_notify);
        item.setOnClickListener(this);

        location_city = v.findViewById(com.garratia.ucarknow.R.id.location_current_city);
        location_city.setOnClickListener(this);
        
        btn_action = (View)v.findViewById(com.garratia.ucarknow.R.id.btn_action);
        btn_action.setOnClickListener(this);
        

        current_city = (TextView) v.findViewById(com.garratia.ucarknow.R.id.main_title_map);
        // 推送
        viewNotifyBoard = item;
        viewNotifyDefault = v.findViewById(com.garratia.ucarknow.R.id.item_discount_notify_icon);
        viewNotifyHasNew = (TextView) v.findViewById(com.garratia.ucarknow.R.id.item_discount_notify_title);

        // 路桥费
        v.findViewById(com.garratia.ucarknow.R.id.item_road_fee).setOnClickListener(this);
        // 停车
        v.findViewById(com.garratia.ucarknow.R.id.item_car_park).setOnClickListener(this);
        // 洗车
        v.findViewById(com.garratia.ucarknow.R.id.item_car_wash).setOnClickListener(this);

        v.findViewById(com.garratia.ucarknow.R.id.scan).setOnClickListener(this);
        v.findViewById(com.garratia.ucarknow.R.id.park).setOnClickListener(this);
        v.findViewById(com.garratia.ucarknow.R.id.product_function_show).setOnClickListener(this);

        // 停车
        viewBadgeBoard = v.findViewById(com.garratia.ucarknow.R.id.badge);
        viewBadgeBoard.setOnClickListener(this);
        viewBadgeTime = (TextCountUp) v.findViewById(com.garratia.ucarknow.R.id.badge_time);
        viewBadgeTime.setTextCountUpListener(new TextCountUp.OnTextCountUpListener() {

            @Override
            public void onTick(long timeMiles) {
                viewBadgeTime.setText(DateTimeUtils.formatMillisToHMS(timeMiles));
            }
        });
        
        // Starts with no data; the list arrives with NEWS_GET_BANNER_OK and is passed to setData.
        mBannerAdapter = new BannerAdapter(getActivity(), null);
        
        current_city.setText("获取中..");
        
        mPager = (ViewPager)v.findViewById(com.garratia.ucarknow.R.id.pager);
		mPager.setAdapter(mBannerAdapter);
		mIndicator = (IconPageIndicator)v.findViewById(com.garratia.ucarknow.R.id.indicator);
		mIndicator.setViewPager(mPager);
        
        // Must run before start(): it sets the options and registers the listener that receives
        // the fix.
        initLocation();
        
        mLocationClient.start();  
        
        // Uses newsLogic, which initLogics assigns. The results are applied from the
        // NEWS_GET_BANNER_OK and NEWS_GET_PUSH_OK cases in handleStateMessage.
        newsLogic.getNewsBanner();//首页BANNER
        newsLogic.getNewsPush();//首页推送

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client belongs to the application; this view's listener leaves it with the view.
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        
        CarBaseConfig.getAccount();
        
        // The dialog needs a non-empty account and the static flag set by the registration screen.
        // Clearing the flag means it shows only once until that flag is set again.
        if(CarBaseConfig.getAccount()!=null&&!CarBaseConfig.getAccount().equals("")&&RegVerifyFragment.isFirstRegverifyLogin){
        	dialog.show();
        	RegVerifyFragment.isFirstRegverifyLogin=false;
        	
        }

        updateBadgeBoard();
        
        // When other code sets the flag to 1, the next resume resets it to 0 before opening the
        // scanner, so the scanner opens once per request.
        if(parkStopFlag == 1){
			parkStopFlag = 0;
			startScanActivity();
		}
    }

	@Override
	public void reActive() {
	    super.reActive();
	    
	    newsLogic.getNewsPush();
	}
	
	/**
	 * Public so other code can ask for the scanner to open on the next onResume; 1 means open, and
	 * any other value is ignored.
	 */
	public int parkStopFlag = 0;
	
	/**
	 * Holds the last parsed 001 fee input. The local variable in the scan branch shadows this
	 * name, so the branch assigns the field through this.
	 */
	DParkCreateOrderInput parkCreateOrderInput = null;
	/**
	 * Set by a 002 scan and cleared by a 004 scan, while input is the reverse; this keeps at most
	 * one of the two set for the badge click and the badge-in result.
	 */
	BParkInput badgeInput = null;
    DParkCreateInfoInput input = null;


	@Override
    protected void initLogics() {
        super.initLogics();
        
        newsLogic = getLogicByInterfaceClass(INewsLogic.class);
        
        userLogic = getLogicByInterfaceClass(IUserLogic.class);
    }
	
    @Override
    protected void handleStateMessage(Message msg) {
    	// While exeHandler is false, the base class also never sees the message.
    	if (exeHandler) {
		    super.handleStateMessage(msg);
		    switch (msg.what) {
		        case LogicMsg.News.NEWS_GET_PUSH_OK:
		            // 首页推送
		        	NewsPushResult result = (NewsPushResult) msg.obj;
		        	if(result!=null){
		        		// Only a title that differs from the stored one is shown and saved, so the
		        		// same push is not shown twice. For example, with "A" stored, a push
		        		// titled "A" changes nothing. details is read without a null check.
		        		if(!TextUtils.isEmpty(result.details.title)&&!result.details.title.equals(CarBaseConfig.getLastNotifyNews())){
			                CarBaseConfig.setLastNotifyNews(result.details.title);
			                viewNotifyHasNew.setText(result.details.title);
			                viewNotifyDefault.setVisibility(View.GONE);
			                viewNotifyHasNew.setVisibility(View.VISIBLE);
			                // Fades the new title in over 1.5 s while the notify board turns one
			                // full turn about its Y axis over the same time.
			                ObjectAnimator.ofFloat(viewNotifyHasNew, "alpha", 0f, 1f).setDuration(1500).start();
			                ViewPropertyAnimator.animate(viewNotifyBoard).rotationYBy(360f).setDuration(1500);
			            }
		        	}
		        	
		            break;
		        case LogicMsg.News.NEWS_GET_BANNER_OK:
		            // 首页BANNER
		            BannerListResult bannerListResult = (BannerListResult) msg.obj;
		            if(null!=bannerListResult){
		            	// The indicator is told to refresh after new data arrives so its icon
		            	// count matches the pages.
		            	mBannerAdapter.setData(bannerListResult.list);
		            	mIndicator.notifyDataSetChanged();
		            }
		            break;
		        default:
		            break;
			}
    	}
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.garratia.ucarknow.R.id.scan:
                startScanActivity();
                break;
            case com.garratia.ucarknow.R.id.item_discount_notify:
                // 推送
                Intent mIntent = new Intent(getActivity(), NotifyActivity.class);
                startActivity(mIntent);
                // Opening the notice list puts back the default icon and hides the title until a
                // newer push arrives.
                viewNotifyDefault.setVisibility(View.VISIBLE);
                viewNotifyHasNew.setText("");
                viewNotifyHasNew.setVisibility(View.GONE);
                break;

            case com.garratia.ucarknow.R.id.item_road_fee:
                Intent road = new Intent(getActivity(), RoadQueryActivity.class);
                startActivity(road);
                break;

            case com.garratia.ucarknow.R.id.item_car_park:
                Intent park = new Intent(getActivity(), ParkProductActivity.class);
                startActivity(park);
                break;
            case com.garratia.ucarknow.R.id.item_car_wash:
                    Intent wash = new Intent(getActivity(), WashProductActivity.class);
                    startActivity(wash);
                break;

            case com.garratia.ucarknow.R.id.badge:
                Intent mBadgeIntent = new Intent(getActivity(), BParkOutActivity.class);
                // The park id and type are stored per account. badgeInput takes priority over
                // input, and carnum is sent only with badgeInput because the badge-in result sets
                // it.
                mBadgeIntent.putExtra("bParkId", CarBaseConfig.getLastParkID(CarBaseConfig.getAccount()));
                mBadgeIntent.putExtra("orderType", CarBaseConfig.getLastParkType(CarBaseConfig.getAccount()));
                if (badgeInput != null) {
                    mBadgeIntent.putExtra("bParkInput", badgeInput);
                    mBadgeIntent.putExtra("carnum", carnum);
                } else if (input != null) {
                    mBadgeIntent.putExtra("bParkInput", input);
                }
                startActivityForResult(mBadgeIntent, REQUEST_CODE_BADGE_OUT);
                break;

            case com.garratia.ucarknow.R.id.product_function_show:
                Intent mEquipIntent = new Intent(getActivity(), ProductShowActivity.class);
                startActivity(mEquipIntent);
                break;
            case com.garratia.ucarknow.R.id.park:
            	Intent mIntentPark = new Intent(getActivity(), ParkActivity.class);
            	startActivity(mIntentPark);
                break;
            case com.garratia.ucarknow.R.id.location_current_city:
            		Intent mIntentCity = new Intent(getActivity(), CitySelectActivity.class);
            		mIntentCity.putExtra("currentCity", currentCity);
            		startActivityForResult(mIntentCity, REQUEST_CODE_CITY_SELECT);
                break;
            	case com.garratia.ucarknow.R.id.btn_action:
            		// Unlike the scan path, which does nothing when the user is not logged in,
            		// this shows a login toast.
            		if(checkLogin()){
            			Intent mActivityIntent = new Intent(getActivity(), ActionActivity.class);
            			startActivity(mActivityIntent);
            		}else{
            			showToast("请先登录");
            		}
    		    break;
   
            default:
        }
    }

    private void startScanActivity() {
        // When checkLogin fails, nothing is opened and no message is shown.
        if(checkLogin()){
        	 // 扫描二维码
            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), REQUEST_CODE_SCAN);
        }
    }
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    try {
    	    if (requestCode == REQUEST_CODE_SCAN) {
		        if (resultCode == Activity.RESULT_OK) {
		            // A null data or extras throws here, and the outer catch only prints it, so
		            // the user gets no toast.
		            String result = (String) data.getExtras().get("result");
		            try {
		            // Decodes %xx escapes and turns '+' into a space. A malformed escape throws,
		            // and the inner catch shows the scan-error toast.
		            result = URLDecoder.decode(result, "utf-8");
		            Logger.d("scan", "result: " + result);
		            if(!TextUtils.isEmpty(result)){
    		            // Routing by prefix: 001 pays a parking fee, 002 enters with a badge, 003
    		            // orders a wash, 004 opens the fast lane, and 005 is refused with a toast.
    		            // Any other text gets the scan-error toast.
    		            if (result.startsWith("001")) {
    		                // 算费
    		            	DParkCreateOrderInput parkCreateOrderInput = DParkCreateOrderInput.parse(result);
    		                // A code that does not parse is silently ignored: no toast and no
    		                // stored input.
    		                if (parkCreateOrderInput != null) {
    		                    this.parkCreateOrderInput = parkCreateOrderInput;
    		                    Intent mIntent = new Intent(getActivity(), DParkPayOrderActivity.class);
    		                    mIntent.putExtra("dParkInput", parkCreateOrderInput);
    		                    mIntent.putExtra("account", CarBaseConfig.getAccount());
    		                    startActivity(mIntent);
    		                }
    		            }else if (result.startsWith("002")) {
    		                // 标准徽章入场
    		            	BParkInput parkInput = BParkInput.parse(result);
    		                if (parkInput != null) {
    		                    // Only this path opens a screen for REQUEST_CODE_BADGE_IN, which
    		                    // is what later records the park type and carnum.
    		                    badgeInput = parkInput;
    		                    input = null;
    		                    Intent mIntent = new Intent(getActivity(), BParkMainActivity.class);
    		                    mIntent.putExtra("bParkInput", parkInput);
    		                    startActivityForResult(mIntent, REQUEST_CODE_BADGE_IN);
    		                }
    		            } else if (result.startsWith("003")) {
    		                // 扫码洗车
    		            	WashCreateOrderInput washCreateOrderInput = WashCreateOrderInput.parse(result);
    		                if (washCreateOrderInput != null) {
    		                    Intent mIntent = new Intent(getActivity(), WashPayOrderActivity.class);
    		                    mIntent.putExtra("washInput", washCreateOrderInput);
    		                    startActivity(mIntent);
    		                }
    		            }else if (result.startsWith("004")) {
    		                // 快速通道
    		            	DParkCreateInfoInput parkInput = DParkCreateInfoInput.parse(result);
    		                if (parkInput != null) {
    		                    input = parkInput;
    		                    badgeInput = null;
    		                    // Started without a request code, so its result never reaches
    		                    // onActivityResult; input stays set for the badge click.
    		                    Intent mIntent = new Intent(getActivity(), BParkInActivity.class);
    		                    mIntent.putExtra("bParkInput", parkInput);
    		                    startActivity(mIntent);
    		                }
    		            }else if (result.startsWith("005")) {
    		                // 商户扫码
    		                showToast("暂时不支持商户扫描");
    		            }else {
    		                // Text that passes decoding but has no known prefix ends here, as does
    		                // an empty result in the else below.
    		                showToast(com.garratia.ucarknow.R.string.main_scan_error);
    		            }
		            }else{
	              	   showToast(com.garratia.ucarknow.R.string.main_scan_error);
	            	}
		            } catch (Exception e) {
		                showToast(com.garratia.ucarknow.R.string.main_scan_error);
		            }
		            
		        }
		    } else if (requestCode == REQUEST_CODE_BADGE_IN) {
		        if (resultCode == Activity.RESULT_OK) {
		        	// 记录停车类型
		        	if(input != null){
		        		CarBaseConfig.setLastParkType(CarBaseConfig.getAccount(),input.roadType);
		        		
		        	}else if(badgeInput != null){
		        		CarBaseConfig.setLastParkType(CarBaseConfig.getAccount(),badgeInput.roadType);
		        		
		        	}
		            // 停车入场，显示
		        	if(data!=null) carnum = data.getStringExtra("carnum");
		            updateBadgeBoard();
		            
		        }
		    } else if (requestCode == REQUEST_CODE_BADGE_OUT) {
		        if (resultCode == Activity.RESULT_OK) {
		            // 停车出场，隐藏
		            updateBadgeBoard();
		        }
		    }else if (requestCode == REQUEST_CODE_CITY_SELECT) {
		        if (resultCode == Activity.RESULT_OK) {
		        	// A manual choice stops location updates and leaves the shared client, so a later
		        	// fix that another screen asks for cannot overwrite it. It also replaces the
		        	// app-wide coordinates.
		        	mLocationClient.stop();
		        	mLocationClient.unRegisterLocationListener(mMyLocationListener);
		        	City city = (City) data.getExtras().get("result");
		        	currentCity = city;
		        	current_city.setText(city.getName());
		        	CarApplication.getInstance().currentLatLng = new LatLng(city.getLat(),city.getLng());
		        	CarApplication.getInstance().currentCity = city;
		        	
		        }
		    }
     }catch (Exception e){
         // Any failure in the non-scan branches, such as missing city extras, is only printed, and
         // the screen stays as it was.
         e.printStackTrace();
    }
	}
	
	/**
	 * Set only from the badge-in result; null until then.
	 */
	private String carnum;
	
    /**
     * Shows the board only while the account has a stored park id. The timer starts at now minus
     * the stored start time: with a start 30 minutes ago it begins at 1,800,000 ms. A start time
     * of 0 or less counts from 0.
     */
    private void updateBadgeBoard() {
        if (TextUtils.isEmpty(CarBaseConfig.getLastParkID(CarBaseConfig.getAccount()))) {
            viewBadgeBoard.setVisibility(View.GONE);
            viewBadgeTime.cancel();
        } else {
            viewBadgeBoard.setVisibility(View.VISIBLE);
            // 计算时间时间
            if (CarBaseConfig.getLastParkStartTime(CarBaseConfig.getAccount()) > 0) {
                viewBadgeTime.start(System.currentTimeMillis()
                        - CarBaseConfig.getLastParkStartTime(CarBaseConfig.getAccount()));
            } else {
                viewBadgeTime.start(0);
            }
        }
    }
    
    /**
	 * 初始化定位信息
	 */
	public void initLocation(){
		// The 1000 ms scan span asks for repeated fixes, but the listener stops the client after
		// its first callback, so one start gives one update.
		LocationClientOption mOption = new LocationClientOption();
	    mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
	    // Coordinates come in Baidu's bd09ll system, and those values are copied into the app-wide
	    // LatLng below.
	    mOption.setCoorType("bd09ll");//返回的定位结果是百度经纬度
	    mOption.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
	    mOption.setIsNeedAddress(true);//返回的定位结果包含地址信息
	    mLocationClient.setLocOption(mOption);
	    mMyLocationListener = new MyLocationListener();
	    // Each call makes a new listener, and onDestroyView removes only the one stored here.
	    mLocationClient.registerLocationListener(mMyLocationListener);
	}
	
	 /**
	  * 定位SDK监听函数
	 */
	public class MyLocationListener implements BDLocationListener {

	    @Override
	    public void onReceiveLocation(BDLocation location) {
	    		
	    		// Only ever holds the city name before it is shown.
	    		StringBuilder sb = new StringBuilder();
	    		
	    		// A null fix clears currentCity, shows a failure text and stops the client.
	    		if (location == null){
	    			currentCity = null;
	    			current_city.setText("获取失败");
	    			mLocationClient.stop();
		            return;
	    			
	    		}
	    		// A fix without a city name is treated as a failure. The app-wide coordinates are
	    		// replaced only when a city is known.
	    		if (!TextUtils.isEmpty(location.getCity())){
	    			sb.append(location.getCity());
	    			currentCity = new City();
	    			currentCity.setName(location.getCity());
	    			currentCity.setLat(location.getLatitude());
	    			currentCity.setLng(location.getLongitude());
	    			CarApplication.getInstance().currentLatLng = new LatLng(currentCity.getLat(),currentCity.getLng());
	    			CarApplication.getInstance().currentCity = currentCity;

	    			current_city.setText(sb.toString());
	    			
	    		}else{
	    			currentCity = null;
	    			current_city.setText("获取失败");
	    		}
	    		// Stops after every non-null fix, whether or not a city was found.
	    		mLocationClient.stop();
	    }
	    
	}
}
