/*
 * Sends a POST with no parameters to /logout.action and answers with a CarBaseModel. Unlike
 * LoginRequest, it keeps the inherited sessionRequest and sessionResponse.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class LogoutRequest extends CarAuthBaseRequest<CarBaseModel> {

    public LogoutRequest(IRequestCallBack<CarBaseModel> cb) {
        super(CarBaseModel.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/logout.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {

    }
}
