/*
 * Sends a GET to /parking/allow.action with no parameters and answers with a ParkInInfoResult
 * through the given callback.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.ParkInInfoResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class ParkInInfoRequest extends CarBaseRequest<ParkInInfoResult> {

    public ParkInInfoRequest(IRequestCallBack<ParkInInfoResult> cb) {
        super(ParkInInfoResult.class, null, cb);
    }

    /**
     * It alone keeps the getReqMethod and getReqUrl overrides protected instead of making them
     * public.
     */
    @Override
    protected int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    protected String getReqUrl() {
        return "/parking/allow.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {

    }
}
