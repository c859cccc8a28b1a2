/*
 * Sends a POST to /findpass.action carrying the phone number, new password and verification value
 * taken from the public authInput field. A caller sets authInput before the request is built,
 * because buildReqHeaderAndParams reads it then.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class ResetPasswordRequest extends CarAuthBaseRequest<CarBaseModel> {

    public AuthInput authInput;

    public ResetPasswordRequest(IRequestCallBack<CarBaseModel> callBack) {
        // Passes the result class and a null Type, so responses are read into CarBaseModel.
        super(CarBaseModel.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/findpass.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // With authInput still null no parameters are added, and the POST goes out with an empty
        // parameter set rather than failing here.
        if (authInput != null) {
            addParam("mobile", authInput.mobile);
            // The server's names differ from the model's: password is sent as credentials and
            // verify as token.
            addParam("credentials", authInput.password);
            addParam("token", authInput.verify);
        }
    }

    @Override
    protected boolean sessionRequest() {
        return false;
    }

}
