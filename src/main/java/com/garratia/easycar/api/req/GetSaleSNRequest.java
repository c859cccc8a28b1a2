/*
 * Looks up the SN of one order with GET. orderId is put into a UrlParams appended to the path, and
 * the reply maps onto GetOrderSNResult, whose data carries the SN.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.GetOrderSNResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class GetSaleSNRequest extends CarBaseRequest<GetOrderSNResult> {

    public String orderId;

    public GetSaleSNRequest(IRequestCallBack<GetOrderSNResult> callBack) {
        super(GetOrderSNResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        UrlParams url = new UrlParams();
        url.add("orderId", orderId);
        return "/api/sn" + url;
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
