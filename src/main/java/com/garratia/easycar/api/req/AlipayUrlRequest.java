/*
 * Asks the server by GET for an Alipay URL for one order. orderid must be set before exec, because
 * it is read only when the URL is built.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.AlipayUrlResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class AlipayUrlRequest extends CarBaseRequest<AlipayUrlResult> {
    
   
	public String orderid;

	public AlipayUrlRequest(IRequestCallBack<AlipayUrlResult> callBack) {
		super(AlipayUrlResult.class, null, callBack);
	}

	@Override
	public int getReqMethod() {
		return Method.GET;
	}

	@Override
	public String getReqUrl() {
		// The order id travels in the query text from UrlParams, appended to the path, because
		// Volley sends getParams only as a body for POST-style requests.
		return "/alipay/curl.action" + new UrlParams().add("orderid", orderid);
	}

	@Override
	protected void buildReqHeaderAndParams() {
	}
}
