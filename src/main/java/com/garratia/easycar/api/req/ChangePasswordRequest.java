/*
 * Sends a POST to /my/upass.action carrying the old and the new password, and answers through a
 * CarBaseModel callback.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class ChangePasswordRequest extends CarAuthBaseRequest<CarBaseModel> {

    public String oldpassword;
    public String newpassword;

    public ChangePasswordRequest(IRequestCallBack<CarBaseModel> cb) {
        super(CarBaseModel.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/my/upass.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // The param names on the wire, oldpass and newpass, differ from the field names
        // oldpassword and newpassword.
        addParam("oldpass", oldpassword);
        addParam("newpass", newpassword);
    }
}
