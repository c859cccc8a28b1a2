/*
 * Fetches the user's details with a GET to /my/details.action, sending no fields or parameters of
 * its own.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.UserInfoResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class UserInfoRequest extends CarBaseRequest<UserInfoResult> {

    public UserInfoRequest(IRequestCallBack<UserInfoResult> callBack) {
        // Responses are parsed into UserInfoResult; the Type argument is null.
        super(UserInfoResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        return "/my/details.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {

    }

}
