/*
 * Sends a POST to /my/feedback.action with a single comment param taken from the public field, and
 * answers with a CarBaseModel through the given callback.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class FeedbackRequest extends CarBaseRequest<CarBaseModel> {

    public String comment;

    public FeedbackRequest(IRequestCallBack<CarBaseModel> cb) {
        super(CarBaseModel.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/my/feedback.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("comment", comment);
    }
}
