package com.garratia.easycar.logic.news;

import com.garratia.easycar.api.model.BannerListResult;
import com.garratia.easycar.api.model.NewsListResult;
import com.garratia.easycar.api.model.NewsPushResult;
import com.garratia.easycar.api.req.BannerListRequest;
import com.garratia.easycar.api.req.NewsListRequest;
import com.garratia.easycar.api.req.NewsPushRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.logic.CarBaseLogic;

/**
 * Each method builds one request, gives its callback a fixed pair of codes for dealResponse, then
 * sends it with exec().
 */
public class NewsLogic extends CarBaseLogic implements INewsLogic {
    @Override
    public void getNewsPush() {
        NewsPushRequest req = new NewsPushRequest(new IRequestCallBack<NewsPushResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, NewsPushResult response) {
                dealResponse(event, result, response, 589829, 589830);
            }
        });
        req.exec();
    }

    @Override
    public void getNewsList(final int pageno) {
        NewsListRequest req = new NewsListRequest(new IRequestCallBack<NewsListResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, NewsListResult response) {
                // Page 0 uses the 589825/589826 pair and later pages 589827/589828, so a first
                // load can be told apart from a follow-up page; pageno is passed through too.
                dealResponse(event, result, response, pageno == 0 ? 589825 : 589827,
                        pageno == 0 ? 589826 : 589828, pageno, 0);
            }
        });
        // The page is set after the callback is built but before exec(), so the request carries
        // it.
        req.pageno = pageno;
        req.exec();
    }

    @Override
    public void getNewsBanner() {
        BannerListRequest req = new BannerListRequest(new IRequestCallBack<BannerListResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, BannerListResult response) {
                dealResponse(event, result, response, 589831, 589832);
            }
        });
        req.exec();
    }
}
