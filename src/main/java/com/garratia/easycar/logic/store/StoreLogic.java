/*
 * Runs the store operations, each as one request whose anonymous callback passes the event, the
 * result and the response to the inherited dealResponse with codes from LogicMsg.Store. The two
 * paged calls, store search and review list, capture a final pageno and choose between the
 * first-page and MORE code pairs when the response arrives; they also pass pageno on. The other
 * three calls use a fixed pair. Arguments are copied onto public request fields before exec(),
 * which is always called last.
 */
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
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;

public class StoreLogic extends CarBaseLogic implements IStoreLogic {
    @Override
    public void searchStoreList(final String keyword, final int pageno) {
        StoreSearchRequest req = new StoreSearchRequest(new IRequestCallBack<StoreListResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, StoreListResult response) {
                // Page 0 reports under Store.STORE_SEARCH_LIST_OK/Store.STORE_SEARCH_LIST_FAIL and
                // later pages under Store.STORE_SEARCH_LIST_MORE_OK/Store.STORE_SEARCH_LIST_MORE_FAIL,
                // with pageno passed through.
                dealResponse(event, result, response,
                        pageno == 0 ? LogicMsg.Store.STORE_SEARCH_LIST_OK : LogicMsg.Store.STORE_SEARCH_LIST_MORE_OK,
                        pageno == 0 ? LogicMsg.Store.STORE_SEARCH_LIST_FAIL : LogicMsg.Store.STORE_SEARCH_LIST_MORE_FAIL,
                        pageno, 0);
            }
        });
        // keyword is sent as given; this method does not reject an empty or null keyword.
        req.keyword = keyword;
        req.pageno = pageno;
        req.exec();
    }

    @Override
    public void getStoreDetail(String storeid) {
        StoreDetailRequest request = new StoreDetailRequest(new IRequestCallBack<StoreDetailResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, StoreDetailResult response) {
                dealResponse(event, result, response, LogicMsg.Store.STORE_GET_DETAIL_OK,
                        LogicMsg.Store.STORE_GET_DETAIL_FAIL);
            }
        });
        // Only the store ID is sent, and the response comes back as a StoreDetailResult under the
        // detail codes.
        request.storeid = storeid;
        request.exec();
    }

    @Override
    public void getBranchDetail(String group_id) {
        final StoreBranchRequest req = new StoreBranchRequest(new IRequestCallBack<StoreBranchResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, StoreBranchResult response) {
                dealResponse(event, result, response, LogicMsg.Store.STORE_GET_BRANCH_OK,
                        LogicMsg.Store.STORE_GET_BRANCH_FAIL);
            }
        });
        // group_id is sent unchanged. The callback reports under the branch codes, not the detail
        // codes that getStoreDetail uses.
        req.group_id = group_id;
        req.exec();
    }

    @Override
    public void getEvaluateList(String storeId, final int pageno) {
        GetEvaluateRequest req = new GetEvaluateRequest(new IRequestCallBack<GetEvaluateResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, GetEvaluateResult response) {
                // Same page rule as searchStoreList: pageno 0 gives
                // STORE_GET_EVALUATE_LIST_OK/FAIL, while pageno 2 gives the MORE pair. pageno and
                // 0 are passed on as extra arguments.
                dealResponse(event, result, response,
                        pageno == 0 ? LogicMsg.Store.STORE_GET_EVALUATE_LIST_OK : LogicMsg.Store.STORE_GET_EVALUATE_LIST_MORE_OK,
                        pageno == 0 ? LogicMsg.Store.STORE_GET_EVALUATE_LIST_FAIL : LogicMsg.Store.STORE_GET_EVALUATE_LIST_MORE_FAIL,
                        pageno, 0);
            }
        });
        // The callback does not capture storeId, so the response codes do not say which store's
        // reviews arrived; only pageno is carried.
        req.storeId = storeId;
        req.pageno = pageno;
        req.exec();
    }

    @Override
    public void feedBackEvaluate(String storeId, String userId, String score, String body) {
        FeedBackEvaluateRequest req = new FeedBackEvaluateRequest(new IRequestCallBack<FeedbackEvaluateResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, FeedbackEvaluateResult response) {
                dealResponse(event, result, response, LogicMsg.Store.STORE_FEEDBACK_EVALUATE_OK,
                        LogicMsg.Store.STORE_FEEDBACK_EVALUATE_FAIL);
            }
        });
        // score is a String here and is passed on without parsing or a range check, like userId
        // and body.
        req.storeId = storeId;
        req.userId = userId;
        req.score = score;
        req.body = body;
        req.exec();
    }
}
