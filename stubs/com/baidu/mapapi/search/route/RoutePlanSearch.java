// Stand-in for the Baidu search SDK's RoutePlanSearch (com.baidu.mapapi.search.route.RoutePlanSearch): no road
// network is available here, so a driving search answers one route straight from the start to the end point, with
// their great-circle distance and a single step; the answer reaches the listener later on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** No answers reach the listener after this. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        LatLng from = option.from.location;
        LatLng to = option.to.location;
        int distance = (int) Math.round(DistanceUtil.getDistance(from, to));
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep(
                "从起点出发，行驶" + new DecimalFormat("0.00").format(distance / 1000.0) + "公里，到达终点",
                Arrays.asList(from, to));
        final DrivingRouteResult result = new DrivingRouteResult(Collections.singletonList(
                new DrivingRouteLine(distance, Collections.singletonList(step))));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
    }
}
