// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map.MapView): the map renderer is not available here,
// so this is a plain View that owns a BaiduMap keeping the state the app gives it. A tap on the view is turned into
// map coordinates around the map status' target and handed to BaiduMap, which calls the marker listener for a
// marker under the tap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MapView extends View {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * The argument is ignored and no zoom buttons exist here, unlike the SDK's MapView, which
     * shows or hides them.
     */
    public void showZoomControls(boolean show) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.onTap(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f,
                    24 * getResources().getDisplayMetrics().density);
        }
        return true;
    }
}
