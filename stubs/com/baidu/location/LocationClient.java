// Stand-in for the Baidu location SDK's LocationClient (com.baidu.location.LocationClient). There is no device
// location here: while started, the client hands its listeners, on the main looper, a BDLocation built from the
// system properties car.location.lat, car.location.lng and car.location.city (default: a point in 南宁). The first
// location comes right after start() and goes to every registered listener; with a scan span of 1000 ms or more
// another follows every span until stop().
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final String DEFAULT_LAT = "22.8170";
    private static final String DEFAULT_LNG = "108.3665";
    private static final String DEFAULT_CITY = "南宁";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(deliver);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    private static BDLocation currentLocation() {
        BDLocation location = new BDLocation();
        location.latitude = Double.parseDouble(System.getProperty("car.location.lat", DEFAULT_LAT));
        location.longitude = Double.parseDouble(System.getProperty("car.location.lng", DEFAULT_LNG));
        location.city = System.getProperty("car.location.city", DEFAULT_CITY);
        location.radius = 30f;
        return location;
    }
}
