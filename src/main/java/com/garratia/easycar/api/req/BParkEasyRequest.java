/*
 * Posts section, operator, plate and total fee to the parking easy endpoint and delivers a
 * BParkOutResult, the same result type as checkout. The fields are read only when exec builds the
 * parameters.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.BParkOutResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class BParkEasyRequest extends CarBaseRequest<BParkOutResult> {
   
	public String section;
	public String opuser;
	public String plate;
	public double totalfee;

	public BParkEasyRequest(IRequestCallBack<BParkOutResult> callBack) {
		super(BParkOutResult.class, null, callBack);
	}

	@Override
	public int getReqMethod() {
		return Method.POST;
	}

	@Override
	public String getReqUrl() {
		return "/parking/easy.action";
	}

	@Override
	protected void buildReqHeaderAndParams() {
	    addParam("section", section); 
        addParam("opuser", opuser); 
        addParam("plate", plate); 
        // The fee is sent as Double.toString text, so 12.5 becomes "12.5" and 10 becomes "10.0".
        // Because it is a primitive, it is never omitted and defaults to "0.0".
        addParam("totalfee", Double.toString(totalfee));
	}
}
