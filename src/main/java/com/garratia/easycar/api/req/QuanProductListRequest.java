/*
 * Sends a GET to /items.action with the type value in the query string and answers with a
 * QuanProductListResult through the given callback.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.QuanProductListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class QuanProductListRequest extends CarBaseRequest<QuanProductListResult> {

    public String type;

    public QuanProductListRequest(IRequestCallBack<QuanProductListResult> cb) {
        super(QuanProductListResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        // type is the only input and appears only in the URL, because buildReqHeaderAndParams adds
        // nothing.
        return new StringBuilder()
                .append("/items.action")
                .append(new UrlParams().add("type", type)).toString();
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }
}
