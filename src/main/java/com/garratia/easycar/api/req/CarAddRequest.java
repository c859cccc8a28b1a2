/*
 * Adds a car to the user's list by posting its plate number, and delivers a CarAddResult. If plate
 * is still null at exec, no plate parameter is sent.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.CarAddResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class CarAddRequest extends CarBaseRequest<CarAddResult> {
    
    
    public String plate;

    public CarAddRequest(IRequestCallBack<CarAddResult> callBack) {
        super(CarAddResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/my/car/add.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("plate", plate); 
    }
}
