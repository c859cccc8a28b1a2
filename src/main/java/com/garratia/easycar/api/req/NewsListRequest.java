/*
 * Sends a POST to /news/list.action for one page, numbered by pageno, and answers with a
 * NewsListResult.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.NewsListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class NewsListRequest extends CarBaseRequest<NewsListResult> {

    public int pageno;

    public NewsListRequest(IRequestCallBack<NewsListResult> cb) {
        super(NewsListResult.class, null, cb);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/news/list.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // pageno is an int, so a page that was never set goes out as "0".
        addParam("pageno", String.valueOf(pageno));
    }
}
