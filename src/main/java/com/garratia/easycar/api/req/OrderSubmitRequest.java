/*
 * Sends a POST to /trade/pay.action with an order id and a ticket payment amount, and answers with
 * a CarBaseModel.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class OrderSubmitRequest extends CarBaseRequest<CarBaseModel> {

    public String id;
    public double ticketpayment;

    public OrderSubmitRequest(IRequestCallBack<CarBaseModel> cb) {
        super(CarBaseModel.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/trade/pay.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("orderid", id);
        // The id field goes out as orderid. The double is printed by String.valueOf, so 10 becomes
        // "10.0" and 12.5 stays "12.5".
        addParam("ticketpayment", String.valueOf(ticketpayment));
    }
}
