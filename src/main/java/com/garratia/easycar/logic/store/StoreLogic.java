package com.garratia.easycar.logic.store;

import com.garratia.easycar.api.model.FeedbackEvaluateResult;
import com.garratia.easycar.api.model.GetEvaluateResult;
import com.garratia.easycar.api.model.StoreBranchResult;
import com.garratia.easycar.api.model.StoreDetailResult;
import com.garratia.easycar.api.model.StoreListResult;
import com.garratia.easycar.api.req.FeedBackEvaluateRequest;
import com.garratia.easycar.api.req.GetEvaluateRequest;
import com.garratia.easycar.api.req.StoreBranchRequest;
import com.garratia.easycar.api.req.StoreDetailRequest;
import com.garratia.easycar.api.req.StoreSearchRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.logic.CarBaseLogic;

public class StoreLogic extends CarBaseLogic implements IStoreLogic {
    @Override
    public void searchStoreList(final String keyword, final int pageno) {
        StoreSearchRequest req = new StoreSearchRequest(new IRequestCallBack<StoreListResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, StoreListResult response) {
                // Page 0 reports under 458753/458754 and later pages under 458755/458756, with
                // pageno passed through.
                dealResponse(event, result, response,
                        pageno == 0 ? 458753 : 458755,
                        pageno == 0 ? 458754 : 458756,
                        pageno, 0);
            }
        });
        // keyword goes out unchanged; a null or empty keyword is not rejected here.
        req.keyword = keyword;
        req.pageno = pageno;
        req.exec();
    }

    @Override
    public void getStoreDetail(String storeid) {
        StoreDetailRequest request = new StoreDetailRequest(new IRequestCallBack<StoreDetailResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, StoreDetailResult response) {
                dealResponse(event, result, response, 458757, 458758);
            }
        });
        // storeid is copied as given; there is no null check before exec().
        request.storeid = storeid;
        request.exec();
    }

    @Override
    public void getBranchDetail(String group_id) {
        final StoreBranchRequest req = new StoreBranchRequest(new IRequestCallBack<StoreBranchResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, StoreBranchResult response) {
                dealResponse(event, result, response, 458759, 458760);
            }
        });
        req.group_id = group_id;
        req.exec();
    }

    @Override
    public void getEvaluateList(String storeId, final int pageno) {
        GetEvaluateRequest req = new GetEvaluateRequest(new IRequestCallBack<GetEvaluateResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, GetEvaluateResult response) {
                dealResponse(event, result, response,
                        pageno == 0 ? 458763 : 458765,
                        pageno == 0 ? 458764 : 458766,
                        pageno, 0);
            }
        });
        req.storeId = storeId;
        req.pageno = pageno;
        req.exec();
    }

    @Override
    public void feedBackEvaluate(String storeId, String userId, String score, String body) {
        FeedBackEvaluateRequest req = new FeedBackEvaluateRequest(new IRequestCallBack<FeedbackEvaluateResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, FeedbackEvaluateResult response) {
                dealResponse(event, result, response, 458761, 458762);
            }
        });
        req.storeId = storeId;
        req.userId = userId;
        req.score = score;
        req.body = body;
        req.exec();
    }
}
