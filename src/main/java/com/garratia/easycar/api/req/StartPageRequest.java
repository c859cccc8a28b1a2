/*
 * Fetches start-page data with a POST to /startpage.action; the request has no fields and sends no
 * parameters of its own.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.StartPageResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class StartPageRequest extends CarBaseRequest<StartPageResult> {
    public StartPageRequest(IRequestCallBack<StartPageResult> callBack) {
        // Responses are parsed into StartPageResult; the Type argument is null.
        super(StartPageResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/startpage.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {

    }
}
