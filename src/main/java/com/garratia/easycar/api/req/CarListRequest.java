/*
 * Sends a GET to /my/car/list.action with no parameters. It hands CarListResult.class and the
 * callback to the base constructor, with null as the middle argument.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.CarListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class CarListRequest extends CarBaseRequest<CarListResult> {

    public CarListRequest(IRequestCallBack<CarListResult> cb) {
        super(CarListResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        return "/my/car/list.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {

    }
}
