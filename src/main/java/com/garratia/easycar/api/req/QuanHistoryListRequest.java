/*
 * Sends a GET to /my/items.action with type and pageno in the query string and answers with a
 * QuanHistoryListResult; no params are added.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.QuanHistoryListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class QuanHistoryListRequest extends CarBaseRequest<QuanHistoryListResult> {

    public String type;
    public int pageno;

    public QuanHistoryListRequest(IRequestCallBack<QuanHistoryListResult> cb) {
        super(QuanHistoryListResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        // Both values travel only in the URL. pageno is given to UrlParams as an int and is 0 if
        // never set.
        return new StringBuilder()
                .append("/my/items.action")
                .append(new UrlParams().add("type", type).add("pageno", pageno)).toString();
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }
}
