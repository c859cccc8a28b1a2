/*
 * Posts a parking id and a fee parameter to the parking details endpoint and delivers a
 * BParkDetailResult. Both fields must be set before exec, or addParam silently omits them.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.BParkDetailResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class BParkDetailRequest extends CarBaseRequest<BParkDetailResult> {

	public String parkingid;
	public String type;

	public BParkDetailRequest(IRequestCallBack<BParkDetailResult> callBack) {
		super(BParkDetailResult.class, null, callBack);
	}

	@Override
	public int getReqMethod() {
		return Method.POST;
	}

	@Override
	public String getReqUrl() {
		return "/parking/details.action";
	}

	@Override
	protected void buildReqHeaderAndParams() {
		addParam("parkingid", parkingid);
		// The type field is sent under the key feeParameterId, not under its own name.
		addParam("feeParameterId", type);
	}
}
