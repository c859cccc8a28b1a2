// Stand-in for the Baidu navigation SDK's BaiduNaviManager (com.baidu.navisdk.BaiduNaviManager): there is no
// navigation engine here, so launchNavigator hands the listener at once a config bundle describing the trip, which
// the app passes on to its guidance screen. Keys: start_name, start_longitude, start_latitude, end_name,
// end_longitude, end_latitude (the points as given), calc_mode.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

public class BaiduNaviManager {

    public interface OnStartNavigationListener {

        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();

    private BaiduNaviManager() {
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int calcMode, boolean isRealNavi,
            int option, OnStartNavigationListener listener) {
        // activity, isRealNavi and option are ignored here, so real and simulated navigation come
        // out the same; the SDK uses isRealNavi to choose between them.
        Bundle config = new Bundle();
        config.putString("start_name", start.name);
        config.putDouble("start_longitude", start.longitude);
        config.putDouble("start_latitude", start.latitude);
        config.putString("end_name", end.name);
        config.putDouble("end_longitude", end.longitude);
        config.putDouble("end_latitude", end.latitude);
        config.putInt("calc_mode", calcMode);
        listener.onJumpToNavigator(config);
    }
}
