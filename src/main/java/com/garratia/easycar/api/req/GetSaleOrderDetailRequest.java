/*
 * Fetches the details of one order item with GET. getReqUrl adds orderId and storeId to a
 * UrlParams and appends it to the path, and no other parameters are added. The reply maps onto
 * GetSaleOrderDetailResult.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.GetSaleOrderDetailResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class GetSaleOrderDetailRequest extends CarBaseRequest<GetSaleOrderDetailResult> {

    public String storeId;
    
    public String orderId;

    public GetSaleOrderDetailRequest(IRequestCallBack<GetSaleOrderDetailResult> callBack) {
        super(GetSaleOrderDetailResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        UrlParams url = new UrlParams();
        url.add("orderId", orderId);
        url.add("storeId", storeId);

        return "/api/i/commodity/orderitem/details" + url;
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
