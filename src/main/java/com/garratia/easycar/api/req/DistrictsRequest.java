/*
 * Sends a GET to /api/parking/space/districts with no parameters and answers with a
 * DistrictsResult. Unlike most paths here, it has no .action suffix.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.DistrictsResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class DistrictsRequest extends CarBaseRequest<DistrictsResult> {

    public DistrictsRequest(IRequestCallBack<DistrictsResult> cb) {
        super(DistrictsResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        return "/api/parking/space/districts";
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }
}
