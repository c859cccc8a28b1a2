/*
 * Asks the server to send an SMS code with a GET to /sms.action. The phone number and the function
 * value are placed in the URL's query, and no body parameters are added.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.SmsCodeResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class SmsVerifyRequest extends CarAuthBaseRequest<SmsCodeResult> {

    public String mobile;
    public String function;

    public SmsVerifyRequest(IRequestCallBack<SmsCodeResult> callBack) {
        super(SmsCodeResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {

        // Both fields are read when the URL is built, so they are set before the request is
        // issued.
        return "/sms.action" + new UrlParams().add("mobile", mobile).add("function", function);
    }

    @Override
    protected void buildReqHeaderAndParams() {

    }

}
