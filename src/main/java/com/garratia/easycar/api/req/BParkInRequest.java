/*
 * Starts a parking session by posting section, operator, plate and QR code type to the parking
 * start endpoint, and delivers a BParkInResult. Any field left null is left out of the body.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.BParkInResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class BParkInRequest extends CarBaseRequest<BParkInResult> {
    
    public String section;
    public String opuser;
    public String plate;
    public String qRcodeType;

	public BParkInRequest(IRequestCallBack<BParkInResult> callBack) {
		super(BParkInResult.class, null, callBack);
	}

	@Override
	public int getReqMethod() {
		return Method.POST;
	}

	@Override
	public String getReqUrl() {
		return "/parking/start.action";
	}

	@Override
	protected void buildReqHeaderAndParams() {
	    addParam("section", section); 
	    addParam("opuser", opuser);
	    addParam("plate", plate);
	    // The server key is QRcodeType, spelled differently from the field qRcodeType.
	    addParam("QRcodeType", qRcodeType);
	}
}
