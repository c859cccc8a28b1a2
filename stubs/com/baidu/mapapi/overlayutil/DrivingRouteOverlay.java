// Stand-in for the Baidu map SDK's demo helper DrivingRouteOverlay (com.baidu.mapapi.overlayutil): puts a driving
// route on a BaiduMap (a marker at each point of its steps, as the map here draws nothing) and moves the map so that
// the route's span fits on the screen.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay {

    private final BaiduMap map;
    private DrivingRouteLine line;

    public DrivingRouteOverlay(BaiduMap map) {
        this.map = map;
    }

    public void setData(DrivingRouteLine line) {
        this.line = line;
    }

    public void addToMap() {
        for (LatLng p : points()) {
            map.addOverlay(new MarkerOptions().position(p));
        }
    }

    /** Centres the map on the route and picks the zoom at which its span is about 300 pixels wide. */
    public void zoomToSpan() {
        List<LatLng> points = points();
        if (points.isEmpty()) {
            return;
        }
        // Only the first and last points set the span here, while the SDK's overlay helper fits
        // the bounds of all its overlays, so a route bending away from that line can run off
        // screen.
        LatLng first = points.get(0);
        LatLng last = points.get(points.size() - 1);
        LatLng centre = new LatLng((first.latitude + last.latitude) / 2, (first.longitude + last.longitude) / 2);
        double span = Math.max(DistanceUtil.getDistance(first, last), 100);
        double zoom = Math.log(156543.03392 * Math.cos(Math.toRadians(centre.latitude)) * 300 / span) / Math.log(2);
        map.animateMapStatus(MapStatusUpdateFactory.zoomTo((float) Math.max(3, Math.min(19, zoom))));
        map.animateMapStatus(MapStatusUpdateFactory.newLatLng(centre));
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<LatLng>();
        if (line != null) {
            for (DrivingRouteLine.DrivingStep step : line.getAllStep()) {
                points.addAll(step.getWayPoints());
            }
        }
        return points;
    }
}
