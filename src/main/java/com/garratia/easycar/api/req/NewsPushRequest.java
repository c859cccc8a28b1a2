/*
 * Sends a POST with no parameters to /news/latest.action and answers with a NewsPushResult.
 * buildReqHeaderAndParams adds nothing, and the callback receives the reply.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.NewsPushResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class NewsPushRequest extends CarBaseRequest<NewsPushResult> {

    public NewsPushRequest(IRequestCallBack<NewsPushResult> cb) {
        super(NewsPushResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/news/latest.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }
}
