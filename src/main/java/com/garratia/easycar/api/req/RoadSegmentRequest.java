/*
 * Asks for parking-space data for one road segment, optionally near a position. getReqUrl puts the
 * segment id and the coordinates in the query of a GET, and buildReqHeaderAndParams registers the
 * same values as parameters.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.StringUtil;
import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.RoadSegmentResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class RoadSegmentRequest extends CarBaseRequest<RoadSegmentResult> {

    public String roadSegmentId;
    public String lat;
    public String lon;

    public RoadSegmentRequest(IRequestCallBack<RoadSegmentResult> callBack) {
        super(RoadSegmentResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        UrlParams params = new UrlParams();
        // String.valueOf turns a null id into the text "null" instead of leaving the key out.
        params.add("roadSegmentId", String.valueOf(roadSegmentId));
        // The position goes into the URL only when StringUtil.isNotEmpty holds for both lat and
        // lon, so a lone latitude is dropped.
        if (StringUtil.isNotEmpty(lat)&&StringUtil.isNotEmpty(lon)) {
            params.add("lat", lat).add("lon", lon);
        }

        // The path ends in a slash and the parameter string from UrlParams is appended right after
        // it.
        return "/api/parking/space/" + params;
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("roadSegmentId", String.valueOf(roadSegmentId));
        // Unlike the URL, these parameters are added whether or not lat and lon are set.
        addParam("lat", lat);
        addParam("lon", lon);
    }
}
