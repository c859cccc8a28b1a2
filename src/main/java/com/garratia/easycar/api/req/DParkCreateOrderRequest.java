/*
 * Sends a POST to /parking/submit.action whose form params all come from one
 * DParkCreateOrderInput, and answers with a DParkCreateOrderResult through the given callback.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.DParkCreateOrderInput;
import com.garratia.easycar.api.model.DParkCreateOrderResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class DParkCreateOrderRequest extends CarBaseRequest<DParkCreateOrderResult> {

    public DParkCreateOrderInput parkCreateOrderInput;

    public DParkCreateOrderRequest(IRequestCallBack<DParkCreateOrderResult> cb) {
        super(DParkCreateOrderResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/parking/submit.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {

        // With a null input, the POST is still described but carries no params at all.
        if (parkCreateOrderInput != null) {
            addParam("serialId", parkCreateOrderInput.serialId);
            // amount goes out under the name totalfee, converted to text with String.valueOf.
            // Below it, opUser goes out as opuser, while the other fields keep their own names.
            addParam("totalfee", String.valueOf(parkCreateOrderInput.amount));
            addParam("type", parkCreateOrderInput.type);
            addParam("section", parkCreateOrderInput.section);
            addParam("startDate", parkCreateOrderInput.startDate);
            addParam("endDate", parkCreateOrderInput.endDate);
            addParam("duration", parkCreateOrderInput.duration);
            addParam("opuser", parkCreateOrderInput.opUser);
        }
    }
}
