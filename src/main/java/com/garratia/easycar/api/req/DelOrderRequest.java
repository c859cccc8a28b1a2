package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.DelOrderResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class DelOrderRequest extends CarBaseRequest<DelOrderResult> {

    public String id;

    public DelOrderRequest(IRequestCallBack<DelOrderResult> callBack) {
        super(DelOrderResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        // This uses POST, the same as FeedBackEvaluateRequest. Its values go through
        // addParam, not the URL.
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/api/delete/order";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // The id field is sent under the key oid, not id.
        addParam("oid", id);
    }

}
