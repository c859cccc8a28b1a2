/*
 * Searches stores by keyword, page by page, with a GET to /api/stroes.action. getReqUrl and
 * buildReqHeaderAndParams each read the application-wide currentLatLng and add longitude and
 * latitude only if it is non-null. Each method checks it on its own, so the URL and the parameters
 * carry the position only when it was set at the time of that call.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.CarApplication;
import com.garratia.easycar.api.model.StoreListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class StoreSearchRequest extends CarBaseRequest<StoreListResult> {

    public String keyword;

    /**
     * An int, so an unset page is sent as 0.
     */
    public int pageno;

    public StoreSearchRequest(IRequestCallBack<StoreListResult> callBack) {
        super(StoreListResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        String url = "/api/stroes.action";
        // With a position, the query holds pageno, keyword, longitude and latitude in that order;
        // for example pageno 2, keyword "wash" and longitude 120.15 put "120.15" in the longitude
        // value via String.valueOf.
        if (CarApplication.getInstance().currentLatLng != null) {
            url += new UrlParams().add("pageno", pageno).add("keyword", keyword)
                    .add("longitude", String.valueOf(CarApplication.getInstance().currentLatLng.longitude))
                    .add("latitude", String.valueOf(CarApplication.getInstance().currentLatLng.latitude));
        } else {
            // Without a position only pageno and keyword are sent, so results are not tied to a
            // location.
            url += new UrlParams().add("pageno", pageno).add("keyword", keyword);
        }
        return url;
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("keyword", keyword);
        addParam("pageno", String.valueOf(pageno));
        // Mirrors the URL choice: coordinates are added as parameters only while currentLatLng is
        // non-null.
        if (CarApplication.getInstance().currentLatLng != null) {
            addParam("longitude", String.valueOf(CarApplication.getInstance().currentLatLng.longitude));
            addParam("latitude", String.valueOf(CarApplication.getInstance().currentLatLng.latitude));
        }
    }
}
