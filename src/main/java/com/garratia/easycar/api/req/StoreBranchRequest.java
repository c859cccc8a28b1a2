/*
 * Looks up store branches by group with a POST to /store/search/byGroupId.action. The caller fills
 * group_id, which buildReqHeaderAndParams sends.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.StoreBranchResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class StoreBranchRequest extends CarBaseRequest<StoreBranchResult> {

    public String group_id;

    public StoreBranchRequest(IRequestCallBack<StoreBranchResult> callBack) {
        super(StoreBranchResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/store/search/byGroupId.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // The field group_id travels under the key groupId.
        addParam("groupId", group_id);
    }
}
