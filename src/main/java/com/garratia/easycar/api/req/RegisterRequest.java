/*
 * Sends a POST to /reg.action with params built from one AuthInput and answers with a
 * RegisterResult. It turns sessionRequest off and keeps the inherited sessionResponse.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.api.model.RegisterResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class RegisterRequest extends CarAuthBaseRequest<RegisterResult> {

    public AuthInput authInput;

    public RegisterRequest(IRequestCallBack<RegisterResult> cb) {
        super(RegisterResult.class, null, cb);
    }

    @Override
    protected boolean sessionRequest() {
        return false;
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/reg.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {

        // A null authInput sends no params. Some names change on the wire: password goes out as
        // credentials and verify as token, while mobile and referee keep their own names.
        if (authInput != null) {
            addParam("mobile", authInput.mobile);
            addParam("credentials", authInput.password);
            addParam("token", authInput.verify);
            addParam("referee", authInput.referee);
        }
    }
}
