/*
 * Sends a GET to /parking/getCurrentTime.action with no parameters and answers with a
 * GetServiceTimeResult through the given callback. The base constructor receives null as its
 * middle argument.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.GetServiceTimeResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class GetServiceTimeRequest extends CarBaseRequest<GetServiceTimeResult> {

    public GetServiceTimeRequest(IRequestCallBack<GetServiceTimeResult> cb) {
        super(GetServiceTimeResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        return "/parking/getCurrentTime.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }
}
