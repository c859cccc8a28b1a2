/*
 * Checks a parking record out by posting its parking id, the operator and the total fee to the
 * checkout endpoint, and delivers a BParkOutResult to the callback.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.BParkOutResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class BParkOutRequest extends CarBaseRequest<BParkOutResult> {
   
	public String parkingid;
	public String opuser;
	public double totalfee;

	public BParkOutRequest(IRequestCallBack<BParkOutResult> callBack) {
		super(BParkOutResult.class, null, callBack);
	}

	@Override
	public int getReqMethod() {
		return Method.POST;
	}

	@Override
	public String getReqUrl() {
		return "/parking/checkout.action";
	}

	@Override
	protected void buildReqHeaderAndParams() {
	    addParam("parkingid", parkingid); 
        addParam("opuser", opuser); 
        // Double.toString always yields a decimal form, so a fee of 8 is sent as "8.0". An unset
        // fee is sent as "0.0", not omitted.
        addParam("totalfee", Double.toString(totalfee));
	}
}
