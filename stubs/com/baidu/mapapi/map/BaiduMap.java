// Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi.map.BaiduMap): keeps the overlays, the info window,
// the map status and the my-location layer the app sets, and calls the marker listener when MapView reports a tap
// near a marker. getOverlays, getInfoWindow and getMapStatus are plain getters for tests.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private InfoWindow infoWindow;
    private MapStatus mapStatus = new MapStatus(null, 12f);
    private boolean myLocationEnabled;
    private MyLocationConfiguration myLocationConfiguration;
    private MyLocationData myLocationData;
    private OnMarkerClickListener onMarkerClickListener;

    BaiduMap() {
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
    }

    public void setMyLocationData(MyLocationData data) {
        if (myLocationEnabled) {
            myLocationData = data;
        }
    }

    public void setMapStatus(MapStatusUpdate update) {
        mapStatus = update.applyTo(mapStatus);
    }

    // Nothing is drawn, so an animated change takes effect at once.
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public void showInfoWindow(InfoWindow window) {
        infoWindow = window;
    }

    public void hideInfoWindow() {
        infoWindow = null;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /**
     * A tap dx, dy pixels from the view's centre, which shows the status' target. The marker with the highest zIndex
     * within slop pixels of the tap gets the click.
     */
    boolean onTap(float dx, float dy, float slop) {
        LatLng centre = mapStatus.target;
        if (centre == null || onMarkerClickListener == null) {
            return false;
        }
        // Metres per pixel at this zoom (256-pixel tiles, zoom level z spans 2^z tiles around the equator).
        double metresPerPixel = 156543.03392 * Math.cos(Math.toRadians(centre.latitude)) / Math.pow(2, mapStatus.zoom);
        double metresPerDegree = 111320.0;
        Marker hit = null;
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            LatLng p = marker.getPosition();
            double x = (p.longitude - centre.longitude) * metresPerDegree
                    * Math.cos(Math.toRadians(centre.latitude)) / metresPerPixel;
            double y = (centre.latitude - p.latitude) * metresPerDegree / metresPerPixel;
            if (Math.hypot(x - dx, y - dy) <= slop && (hit == null || marker.zIndex >= hit.zIndex)) {
                hit = marker;
            }
        }
        return hit != null && onMarkerClickListener.onMarkerClick(hit);
    }
}
