/*
 * Application entry point that stores itself as the static instance and, on creation, registers
 * exception reporting, sets the server configuration, and starts Volley and the screen utilities.
 * getInstance returns null until onCreate has run.
 */
package com.garratia.easycar;

import android.content.Context;

import com.android.base.component.reporter.exception.ExceptionReporter;
import com.android.base.framework.app.BaseApplication;
import com.android.base.framework.logic.BaseLogicBuilder;
import com.android.base.utils.ScreenUtil;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.logic.CarLogicBuilder;
import com.garratia.easycar.model.City;

public class CarApplication extends BaseApplication{
	private static CarApplication instance;

	/** 当前城市，定位或选择城市后设置 */
	public City currentCity;

	public static CarApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The instance is set before init so that code run from init can already reach it.
		instance = this;
		init();
	}
	
	@Override
	protected BaseLogicBuilder createLogicBuilder(Context context) {
		// Supplies this app's logic builder to BaseApplication.
		return CarLogicBuilder.getInstance(context);
	}
	
	private void init(){
		Context context = getApplicationContext();
		ExceptionReporter.register(context);
		// init env config
		CarEnv.getInstance().init(); 
		VolleyMgr.init(context);
		ScreenUtil.init(context);
	}


}
