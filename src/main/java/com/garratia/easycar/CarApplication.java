package com.garratia.easycar;

import android.content.Context;

import com.android.base.component.reporter.exception.ExceptionReporter;
import com.android.base.framework.app.BaseApplication;
import com.android.base.framework.logic.BaseLogicBuilder;
import com.android.base.utils.ScreenUtil;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.logic.CarLogicBuilder;

public class CarApplication extends BaseApplication{
	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}
	
	@Override
	protected BaseLogicBuilder createLogicBuilder(Context context) {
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
