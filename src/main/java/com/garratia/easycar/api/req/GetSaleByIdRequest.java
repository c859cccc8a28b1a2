/*
 * Fetches one commodity by its int id with GET. The id is added to a UrlParams that is appended to
 * the path, and the reply maps onto GetSaleByIdResult.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.GetSaleByIdResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class GetSaleByIdRequest extends CarBaseRequest<GetSaleByIdResult> {

    /**
     * Left unset, id is 0 and is still added to the URL as 0.
     */
    public int id;

    public GetSaleByIdRequest(IRequestCallBack<GetSaleByIdResult> callBack) {
        super(GetSaleByIdResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        return "/api/commodity" + new UrlParams().add("id", id);
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
