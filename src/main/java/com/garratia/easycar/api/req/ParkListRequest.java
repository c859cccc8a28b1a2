/*
 * Builds a GET to /api/parking/spaces whose query string holds the page number plus whichever
 * location, district and road filters are set, and answers with a ParkListResult. The same five
 * values are also added as params, with no filtering.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.StringUtil;
import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.ParkListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

import java.net.URLEncoder;

public class ParkListRequest extends CarBaseRequest<ParkListResult> {

    public int pageno;
    public String lat;
    public String lon;
    public String districtId;
    public String roadSegmentName;

    public ParkListRequest(IRequestCallBack<ParkListResult> cb) {
        super(ParkListResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        UrlParams urlParams = new UrlParams();
        urlParams.add("pageno", String.valueOf(pageno));
        // lat and lon are added as a pair only when both are non-empty, so one without the other
        // sends neither.
        if (StringUtil.isNotEmpty(lat) && StringUtil.isNotEmpty(lon)) {
            urlParams.add("lat", lat).add("lon", lon);
        }
        if (StringUtil.isNotEmpty(districtId)) {
            urlParams.add("districtId", districtId);
        }
        if (StringUtil.isNotEmpty(roadSegmentName)) {
            // The road name is encoded with URLEncoder before it enters the query, so a space
            // becomes "+". The params below get the plain value.
            urlParams.add("roadSegmentName", URLEncoder.encode(roadSegmentName));
        }

        return new StringBuilder()
                .append("/api/parking/spaces")
                .append(urlParams).toString();
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // Unlike the query, this adds every field, including empty and null ones.
        addParam("pageno", String.valueOf(pageno));
        addParam("lat", lat);
        addParam("lon", lon);
        addParam("districtId", districtId);
        addParam("roadSegmentName", roadSegmentName);
    }
}
