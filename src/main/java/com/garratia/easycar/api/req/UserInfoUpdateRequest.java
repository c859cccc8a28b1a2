/*
 * Posts changes to the user's name and thumb to /my/update.action. Each field is sent only when
 * set, so a caller can change one without sending the other.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.UserInfoUpdateResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class UserInfoUpdateRequest extends CarBaseRequest<UserInfoUpdateResult> {

    public UserInfoUpdateRequest(IRequestCallBack<UserInfoUpdateResult> callBack) {
        super(UserInfoUpdateResult.class, null, callBack);
    }

    public String name;
    public String thumb;

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/my/update.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // A null field is left out, while an empty string is still sent.
        if (name != null) {
            addParam("name", name);
        }
        if (thumb != null) {
            addParam("thumb", thumb);
        }
    }
}
