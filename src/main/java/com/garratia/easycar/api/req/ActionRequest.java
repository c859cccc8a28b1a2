/*
 * Posts a coupon code with the plate and frame numbers and delivers an ActionResult. Callers set
 * carNum, chejiaCode and youhuiCode before exec, because they are read only while the request is
 * built.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.ActionResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class ActionRequest extends CarBaseRequest<ActionResult> {
   
	public String carNum;
	public String chejiaCode;
	public String youhuiCode;

	public ActionRequest(IRequestCallBack<ActionResult> callBack) {
		super(ActionResult.class, null, callBack);
	}

	@Override
	protected int getReqMethod() {
		return Method.POST;
	}

	@Override
	protected String getReqUrl() {
		return "/couponcode.action";
	}

	@Override
	protected void buildReqHeaderAndParams() {
		// addParam drops null values, so any field left unset is absent from the body rather than
		// sent empty.
		addParam("plateNumber", carNum);
		addParam("frameNumber", chejiaCode);
		addParam("code", youhuiCode);

	}
}
