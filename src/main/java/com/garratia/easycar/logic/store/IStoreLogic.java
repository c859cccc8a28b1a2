package com.garratia.easycar.logic.store;

import com.android.base.framework.logic.ILogic;

public interface IStoreLogic extends ILogic {
    /**
     * pageno 0 is the first page of results for keyword.
     */
    void searchStoreList(String keyword, int pageno);

    void getStoreDetail(String storeid);

    void getBranchDetail(String group_id);

    /**
     * pageno 0 is the first page of the store's reviews.
     */
    void getEvaluateList(String storeId, int pageno);

    void feedBackEvaluate(String storeId, String userId, String score, String body);
}
