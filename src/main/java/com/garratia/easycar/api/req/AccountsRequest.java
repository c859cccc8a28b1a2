/*
 * Fetches the account total with a GET to a path under the configured server address. It sends no
 * parameters, and the parsed AccountsResult goes to the callback given at construction.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request.Method;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class AccountsRequest extends CarBaseRequest<AccountsResult> {

    public AccountsRequest(IRequestCallBack<AccountsResult> callBack) {
        super(AccountsResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Method.GET;
    }

    @Override
    public String getReqUrl() {
        return "/my/account/total.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }
}
