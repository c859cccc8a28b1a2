/*
 * Requests paybasic for an order with GET. Every value comes from the PayBasicInput in input,
 * which getReqUrl copies into a UrlParams appended to the path. The reply maps onto
 * PayBasicResult, whose data holds the paybasic string.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.PayBasicInput;
import com.garratia.easycar.api.model.PayBasicResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class PayBasiclRequest extends CarBaseRequest<PayBasicResult> {

    /**
     * Must be set before getReqUrl runs, which reads its fields without a null check.
     */
    public PayBasicInput input;

    public PayBasiclRequest(IRequestCallBack<PayBasicResult> callBack) {
        super(PayBasicResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        UrlParams params = new UrlParams();
        // The input field is named orderid, but the parameter is sent as orderId.
        params.add("orderId", input.orderid);
        params.add("voucherTicketPayment", input.voucherTicketPayment);
        params.add("ucarknowTicketPayment", input.ucarknowTicketPayment);
        params.add("alipayPayment", input.alipayPayment);
        return "/api/alipay/commodity/paybasic" + params;
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
