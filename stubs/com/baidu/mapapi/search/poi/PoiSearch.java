// Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi.search.poi.PoiSearch): the place search service is
// not available here, so this searches the small place list shipped as /poi.json on the class path (uid, name,
// address, city, lat, lng): by city and keyword, by keyword within a radius sorted by distance, and by uid. Answers
// come in pages of PAGE_SIZE and reach the listener later on the main thread, as a network answer would.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {

    /**
     * This is fixed here, while the SDK's search options can set the page size through
     * pageCapacity.
     */
    static final int PAGE_SIZE = 10;

    private static List<PoiInfo> places;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchInCity(PoiCitySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : places()) {
            if (cityName(poi.city).equals(cityName(option.city)) && matches(poi, option.keyword)) {
                found.add(poi);
            }
        }
        deliver(page(found, option.pageNum));
    }

    public void searchNearby(final PoiNearbySearchOption option) {
        List<PoiInfo> found = new ArrayList<PoiInfo>();
        for (PoiInfo poi : places()) {
            if (matches(poi, option.keyword) && DistanceUtil.getDistance(poi.location, option.location) <= option.radius) {
                found.add(poi);
            }
        }
        if (option.sortType == PoiSortType.distance_from_near_to_far) {
            Collections.sort(found, new Comparator<PoiInfo>() {
                @Override
                public int compare(PoiInfo a, PoiInfo b) {
                    return Double.compare(DistanceUtil.getDistance(a.location, option.location),
                            DistanceUtil.getDistance(b.location, option.location));
                }
            });
        }
        deliver(page(found, option.pageNum));
    }

    public void searchPoiDetail(PoiDetailSearchOption option) {
        PoiInfo found = null;
        for (PoiInfo poi : places()) {
            if (poi.uid.equals(option.poiUid)) {
                found = poi;
            }
        }
        final PoiDetailResult result = new PoiDetailResult(
                found != null ? SearchResult.ERRORNO.NO_ERROR : SearchResult.ERRORNO.RESULT_NOT_FOUND, found);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiDetailResult(result);
                }
            }
        });
    }

    /** No answers reach the listener after this. */
    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }

    private void deliver(final PoiResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetPoiResult(result);
                }
            }
        });
    }

    /** Nothing found at all is RESULT_NOT_FOUND; a page past the last one is an empty page. */
    private static PoiResult page(List<PoiInfo> found, int pageNum) {
        if (found.isEmpty()) {
            return new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, pageNum, null);
        }
        int from = Math.min(found.size(), Math.max(0, pageNum) * PAGE_SIZE);
        int to = Math.min(found.size(), from + PAGE_SIZE);
        return new PoiResult(SearchResult.ERRORNO.NO_ERROR, pageNum, new ArrayList<PoiInfo>(found.subList(from, to)));
    }

    private static boolean matches(PoiInfo poi, String keyword) {
        return keyword != null && keyword.trim().length() > 0
                && (poi.name.contains(keyword.trim()) || poi.address.contains(keyword.trim()));
    }

    /** "南宁市" and "南宁" name the same city. */
    private static String cityName(String city) {
        String name = city == null ? "" : city.trim();
        return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
    }

    private static synchronized List<PoiInfo> places() {
        if (places == null) {
            Place[] list;
            try {
                Reader in = new InputStreamReader(PoiSearch.class.getResourceAsStream("/poi.json"), "UTF-8");
                try {
                    list = new Gson().fromJson(in, Place[].class);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                throw new IllegalStateException("/poi.json cannot be read", e);
            }
            places = new ArrayList<PoiInfo>();
            for (Place place : list) {
                PoiInfo poi = new PoiInfo();
                poi.uid = place.uid;
                poi.name = place.name;
                poi.address = place.address;
                poi.city = place.city;
                poi.location = new LatLng(place.lat, place.lng);
                places.add(poi);
            }
        }
        return places;
    }

    /** One entry of /poi.json. */
    private static class Place {
        String uid;
        String name;
        String address;
        String city;
        double lat;
        double lng;
    }
}
