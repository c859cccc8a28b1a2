// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map.Overlay): what BaiduMap.addOverlay answers; the
// app casts it to Marker.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
