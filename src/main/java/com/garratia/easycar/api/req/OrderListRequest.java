/*
 * Sends a POST to /order/my.action for one page of results, chosen by pageno, and answers with an
 * OrderListResult.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.OrderListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class OrderListRequest extends CarBaseRequest<OrderListResult> {

    public int pageno;

    public OrderListRequest(IRequestCallBack<OrderListResult> cb) {
        super(OrderListResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/order/my.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // pageno is sent as text, so a field that was never set gives "0".
        addParam("pageno", String.valueOf(pageno));
    }
}
