/*
 * Base for requests that should not wait on session renewal. A session-expired status goes
 * straight to the callback instead of into the expire manager's queue.
 */
package com.garratia.easycar.api.req;

import com.garratia.easycar.api.resp.IRequestCallBack;

import java.lang.reflect.Type;

/**
 * 授权请求
 */

public abstract class CarAuthBaseRequest<T> extends CarBaseRequest<T> {

	public CarAuthBaseRequest() {
		this(null, null, null);
	}

	public CarAuthBaseRequest(Class<T> clazz, Type type, IRequestCallBack<T> callBack) {
		super(clazz, type, callBack);
	}

	/**
	 * Returning false sends the success listener down its normal path even for the
	 * session-not-exist status, so the callback sees that code directly.
	 */
	@Override
	protected boolean expireRequired() {
		return false;
	}
}
