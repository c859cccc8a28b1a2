/*
 * Sends a GET to /existPhone.action with the phone number as mobile, and answers with an
 * IsRegistedResult. The number is set through setPhoneNum, since the field is private.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.IsRegistedResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class IsRegistedRequest extends CarAuthBaseRequest<IsRegistedResult> {

    private String phoneNum;

    public IsRegistedRequest(IRequestCallBack<IsRegistedResult> cb) {
        super(IsRegistedResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        // mobile is placed both in the query string built by UrlParams and, in
        // buildReqHeaderAndParams, in the params; a null phoneNum reaches both as null.
        return new StringBuilder()
                .append("/existPhone.action")
                .append(new UrlParams().add("mobile", phoneNum)).toString();
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("mobile", phoneNum);
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
