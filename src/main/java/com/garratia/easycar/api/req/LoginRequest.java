/*
 * Sends username, password and channel as a POST to /login.action and answers with a LoginResult
 * through the given callback.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.LoginResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

/**
 * 描述：login
 */
public class LoginRequest extends CarAuthBaseRequest<LoginResult> {

    public String username;
    public String password;
    public String channel;

    public LoginRequest(IRequestCallBack<LoginResult> cb) {
        super(LoginResult.class, null, cb);
    }

    /**
     * It is the only request here that overrides both flags, setting sessionRequest false and
     * sessionResponse true; RegisterRequest overrides sessionRequest alone.
     */
    @Override
    protected boolean sessionRequest() {
        return false;
    }

    @Override
    protected boolean sessionResponse() {
        return true;
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/login.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // Each field goes out under its own name, and unset fields are passed to addParam as null.
        addParam("username", username);
        addParam("password", password);
        addParam("channel", channel);
    }
}
