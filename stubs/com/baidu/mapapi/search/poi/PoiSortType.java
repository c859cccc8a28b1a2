// Stand-in for the Baidu search SDK's PoiSortType (com.baidu.mapapi.search.poi.PoiSortType): the order of a nearby
// search's answer.
package com.baidu.mapapi.search.poi;

public enum PoiSortType {
    /**
     * The SDK also has comprehensive.
     */
    distance_from_near_to_far
}
