/*
 * Loads the banner list by POST to the banner endpoint with no parameters. Only the default
 * charset and cookie headers go out, and a BannerListResult reaches the callback.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.BannerListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class BannerListRequest extends CarBaseRequest<BannerListResult> {
   
	public BannerListRequest(IRequestCallBack<BannerListResult> callBack) {
		super(BannerListResult.class, null, callBack);
	}

	@Override
	public int getReqMethod() {
		return Method.POST;
	}

	@Override
	public String getReqUrl() {
		return "/banner.action";
	}

	@Override
	protected void buildReqHeaderAndParams() {

	}
}
