/*
 * Holds a request rejected for an expired token, with its callback and the event and result it
 * failed with. ExpireMgr uses these to re-run it or to report that original failure.
 */
package com.garratia.easycar.api.expire;

import com.garratia.easycar.api.req.CarBaseRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;

public class ExpireRequest<T> {
	
	CarBaseRequest<T> request;
	IRequestCallBack<T> callback;
	Response.Event event;
	Response.Result result;
	
	public ExpireRequest(CarBaseRequest<T> request, IRequestCallBack<T> callback,Response.Event event,Response.Result result){
		this.request = request;
		this.callback = callback;
		this.event = event;
		this.result = result;
	}

}
