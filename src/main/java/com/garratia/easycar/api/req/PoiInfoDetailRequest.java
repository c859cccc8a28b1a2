/*
 * Fetches detail for one point by uid from a separate server. getReqBaseUrl reads the
 * car.poi.server system property and falls back to a fixed map host. sessionRequest returns false.
 * The uid is sent twice: in the URL, together with qt set to ninf, and through addParam.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.baidu.BaiduPoiInfoResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class PoiInfoDetailRequest extends CarBaseRequest<BaiduPoiInfoResult> {

	public String uid;
	
	public PoiInfoDetailRequest(
			IRequestCallBack<BaiduPoiInfoResult> callBack) {
		super(BaiduPoiInfoResult.class, null, callBack);
	}

	@Override
	public int getReqMethod() {
		return Request.Method.GET;
	}

	@Override
	public String getReqUrl() {
	    // String.valueOf turns a null uid into the text null instead of throwing, so a missing uid
	    // still produces a URL.
	    return "/detail" + new UrlParams().add("qt", "ninf").add("uid", String.valueOf(uid));
	}

	@Override
	protected String getReqBaseUrl() {
		return System.getProperty("car.poi.server", "http://map.baidu.com");
	}

	@Override protected boolean sessionRequest() { return false; }

	@Override
	protected void buildReqHeaderAndParams() {
		addParam("uid", String.valueOf(uid));
	}

}
