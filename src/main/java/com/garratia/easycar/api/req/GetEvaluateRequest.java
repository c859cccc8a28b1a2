/*
 * Fetches one page of feedback for a store with GET. storeId and pageno are placed in a UrlParams
 * that is appended to the path, so buildReqHeaderAndParams adds nothing. The reply is read into
 * GetEvaluateResult.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.GetEvaluateResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class GetEvaluateRequest extends CarBaseRequest<GetEvaluateResult> {

    public String storeId;
    
    /**
     * An int, so it is 0 if never set and is still added to the URL as 0.
     */
    public int pageno;

    public GetEvaluateRequest(IRequestCallBack<GetEvaluateResult> callBack) {
        super(GetEvaluateResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        return "/api/store/feedbacks" + new UrlParams().add("storeId", storeId).add("pageno", pageno);
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
