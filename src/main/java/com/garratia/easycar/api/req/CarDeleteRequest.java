/*
 * Removes one car from the user's list by posting its carid to the delete endpoint. Only the base
 * status and message come back, so the result type is the plain CarBaseModel.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class CarDeleteRequest extends CarBaseRequest<CarBaseModel> {

    public String carid;

    public CarDeleteRequest(IRequestCallBack<CarBaseModel> callBack) {
        super(CarBaseModel.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/my/car/del.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("carid", carid);
    }
}
