// Stand-in for the Baidu map SDK's MyLocationConfiguration (com.baidu.mapapi.map.MyLocationConfiguration): how the
// my-location layer is shown (mode, direction shown or not, icon; a null icon means the default one).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        /**
         * Only NORMAL exists here; the SDK's LocationMode also has FOLLOWING and COMPASS.
         */
        NORMAL
    }

    private final LocationMode locationMode;
    private final boolean enableDirection;
    private final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
