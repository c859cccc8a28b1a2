/*
 * Posts one store feedback entry with POST. The four public fields are read when
 * buildReqHeaderAndParams runs, which passes each of them to addParam rather than putting them
 * into the URL. The reply is read into FeedbackEvaluateResult.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.FeedbackEvaluateResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class FeedBackEvaluateRequest extends CarBaseRequest<FeedbackEvaluateResult> {

    /**
     * Held as a String here, although Evaluate reads the score back as a double.
     */
    public String score;

    public String body;

    public String userId;

    public String storeId;

    public FeedBackEvaluateRequest(IRequestCallBack<FeedbackEvaluateResult> callBack) {
        super(FeedbackEvaluateResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/api/add/store/feedbacks";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("score", score);
        addParam("body", body);
        addParam("userId", userId);
        addParam("storeId", storeId);
    }

}
