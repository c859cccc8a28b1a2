/*
 * Sends a POST to /ticket/buy.action with a single itemid param and answers with a QuanBuyResult
 * through the given callback.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.QuanBuyResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class QuanBuyRequest extends CarBaseRequest<QuanBuyResult> {

    public String itemid;

    public QuanBuyRequest(IRequestCallBack<QuanBuyResult> cb) {
        super(QuanBuyResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/ticket/buy.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // itemid is already a String, and String.valueOf turns a null itemid into the text "null"
        // instead of passing null.
        addParam("itemid", String.valueOf(itemid));
    }
}
