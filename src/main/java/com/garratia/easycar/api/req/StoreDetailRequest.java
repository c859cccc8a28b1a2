/*
 * Fetches one store's details with a POST to /store/details.action. The caller fills storeid
 * before the request is built.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.StoreDetailResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class StoreDetailRequest extends CarBaseRequest<StoreDetailResult> {

    public StoreDetailRequest(IRequestCallBack<StoreDetailResult> callBack) {
        super(StoreDetailResult.class, null, callBack);
    }

    public String storeid;

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/store/details.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // The field storeid is sent under the key id, not storeid.
        addParam("id", storeid);
    }

}
