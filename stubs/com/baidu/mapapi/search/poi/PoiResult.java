// Stand-in for the Baidu search SDK's PoiResult (com.baidu.mapapi.search.poi.PoiResult): one page of places found
// by a city or nearby search.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {

    /**
     * Unlike the SDK's PoiResult, there is no total page count or total place count.
     */
    private final int currentPageNum;
    private final List<PoiInfo> allPoi;

    PoiResult(ERRORNO error, int currentPageNum, List<PoiInfo> allPoi) {
        this.error = error;
        this.currentPageNum = currentPageNum;
        this.allPoi = allPoi;
    }

    public int getCurrentPageNum() {
        return currentPageNum;
    }

    public List<PoiInfo> getAllPoi() {
        return allPoi;
    }
}
