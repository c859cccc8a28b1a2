/*
 * Checks a code received by SMS with a GET to /checksms.action. All three public fields travel in
 * the query string, so nothing is added in buildReqHeaderAndParams.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.SmsCheckResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class SmsCheckRequest extends CarAuthBaseRequest<SmsCheckResult> {

    public String mobile;
    public String function;
    public String token;

    public SmsCheckRequest(IRequestCallBack<SmsCheckResult> callBack) {
        super(SmsCheckResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {

        // Query order is mobile, function, token; the UrlParams string form is appended straight
        // onto the path.
        return "/checksms.action"
                + new UrlParams().add("mobile", mobile).add("function", function).add("token", token);
    }

    /**
     * Left empty because every value is already in the URL built by getReqUrl.
     */
    @Override
    protected void buildReqHeaderAndParams() {

    }

}
