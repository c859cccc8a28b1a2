// Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.mapapi.search.poi.PoiDetailResult): the place a
// uid look-up found.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {

    private final PoiInfo poi;

    PoiDetailResult(ERRORNO error, PoiInfo poi) {
        this.error = error;
        this.poi = poi;
    }

    /**
     * The SDK's result also gives address and telephone; here only uid, name and location are
     * given.
     */
    public String getUid() {
        return poi != null ? poi.uid : null;
    }

    public String getName() {
        return poi != null ? poi.name : null;
    }

    public LatLng getLocation() {
        return poi != null ? poi.location : null;
    }
}
