/*
 * Fetches the store banner list with a plain GET. It carries no parameters, neither in the URL nor
 * through buildReqHeaderAndParams. The reply maps onto GetStoreBannerResult.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.GetStoreBannerResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class GetStoreBannerRequest extends CarBaseRequest<GetStoreBannerResult> {

    public GetStoreBannerRequest(IRequestCallBack<GetStoreBannerResult> callBack) {
        super(GetStoreBannerResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        return "/api/store/banners";
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
