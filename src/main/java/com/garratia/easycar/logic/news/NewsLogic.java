/*
 * Implements the news operations by building one request per call with an anonymous callback. The
 * callback forwards the event, the result and the parsed response to the inherited dealResponse,
 * along with an OK code and a FAIL code from LogicMsg.News. Request fields are set after the
 * callback is attached, and exec() is always the last step. Only getNewsList takes a parameter,
 * which it both sends and reads inside the callback to pick its codes.
 */
package com.garratia.easycar.logic.news;

import com.garratia.easycar.api.model.BannerListResult;
import com.garratia.easycar.api.model.NewsListResult;
import com.garratia.easycar.api.model.NewsPushResult;
import com.garratia.easycar.api.req.BannerListRequest;
import com.garratia.easycar.api.req.NewsListRequest;
import com.garratia.easycar.api.req.NewsPushRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;

public class NewsLogic extends CarBaseLogic implements INewsLogic {
    @Override
    public void getNewsPush() {
        NewsPushRequest req = new NewsPushRequest(new IRequestCallBack<NewsPushResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, NewsPushResult response) {
                dealResponse(event, result, response, LogicMsg.News.NEWS_GET_PUSH_OK, LogicMsg.News.NEWS_GET_PUSH_FAIL);
            }
        });
        // No request fields are set, so the push request is executed exactly as constructed.
        req.exec();
    }

    @Override
    public void getNewsList(final int pageno) {
        // pageno is final so the anonymous callback can capture it, and the value read when the
        // response arrives is the same one assigned to req.pageno below. For example, pageno 3
        // sends page 3 and reports under the MORE codes, as does any nonzero value, negative ones
        // included.
        NewsListRequest req = new NewsListRequest(new IRequestCallBack<NewsListResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, NewsListResult response) {
                // Page 0 uses the News.NEWS_GET_LIST_OK/News.NEWS_GET_LIST_FAIL pair and later pages
                // News.NEWS_GET_LIST_MORE_OK/News.NEWS_GET_LIST_MORE_FAIL, so a first load can be
                // told apart from a follow-up page; pageno is passed through too.
                dealResponse(event, result, response,
                        pageno == 0 ? LogicMsg.News.NEWS_GET_LIST_OK : LogicMsg.News.NEWS_GET_LIST_MORE_OK,
                        pageno == 0 ? LogicMsg.News.NEWS_GET_LIST_FAIL : LogicMsg.News.NEWS_GET_LIST_MORE_FAIL, pageno,
                                0);
            }
        });
        req.pageno = pageno;
        req.exec();
    }

    @Override
    public void getNewsBanner() {
        BannerListRequest req = new BannerListRequest(new IRequestCallBack<BannerListResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, BannerListResult response) {
                // The banner request, like the push request, carries no fields and reports under a
                // single fixed OK/FAIL pair.
                dealResponse(event, result, response, LogicMsg.News.NEWS_GET_BANNER_OK,
                        LogicMsg.News.NEWS_GET_BANNER_FAIL);
            }
        });
        req.exec();
    }
}
