/*
 * Sends a GET to /order/details.action with the order id in the query string and answers with an
 * OrderDetailResult through the given callback.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.OrderDetailResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class OrderDetailRequest extends CarBaseRequest<OrderDetailResult> {
    public String orderid;

    public OrderDetailRequest(IRequestCallBack<OrderDetailResult> cb) {
        super(OrderDetailResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        // orderid goes into the URL built by UrlParams and nowhere else; buildReqHeaderAndParams
        // adds no params.
        return new StringBuilder()
                .append("/order/details.action")
                .append(new UrlParams().add("orderid", orderid)).toString();
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }
}
