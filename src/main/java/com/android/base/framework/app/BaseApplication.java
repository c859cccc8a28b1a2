/*
 * Application base that initializes BaseConfig and creates a location client on startup. It also
 * lazily creates the single BaseLogicBuilder that all screens share through getLogicBuilder.
 */
package com.android.base.framework.app;

import android.app.Application;
import android.content.Context;

import com.android.base.framework.BaseConfig;
import com.android.base.framework.logic.BaseLogicBuilder;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;

/**
 * 应用基类。onCreate 先初始化 BaseConfig，子类在 super.onCreate() 之后做自己的初始化。
 */
public abstract class BaseApplication extends Application {

    /** 全局定位客户端 */
    public LocationClient mLocationClient;

    /** 最近一次得到的位置，未定位时为 null */
    public LatLng currentLatLng;

    private BaseLogicBuilder mLogicBuilder;

    @Override
    public void onCreate() {
        super.onCreate();
        BaseConfig.init(this);
        mLocationClient = new LocationClient(getApplicationContext());
    }

    protected abstract BaseLogicBuilder createLogicBuilder(Context context);

    /**
     * 第一次调用时创建
     */
    public BaseLogicBuilder getLogicBuilder() {
        // Built on the first request and reused afterwards, so every Activity and Fragment
        // registers its Handler with the same logic instances.
        if (mLogicBuilder == null) {
            mLogicBuilder = createLogicBuilder(getApplicationContext());
        }
        return mLogicBuilder;
    }
}
