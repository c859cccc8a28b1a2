/*
 * Posts an account to /order/getToUpCount.action and parses the reply into ToUpCountResult. Here
 * getReqMethod and getReqUrl are protected, not public as in the other requests.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.ToUpCountResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

/**
 * @Description 获取指定账号充值订单数量。
 */
public class ToUpCountRequest extends CarBaseRequest<ToUpCountResult> {
    
    public String account;
    
    /**
     * Only the result class is given; the Type argument is null.
     */
    public ToUpCountRequest(IRequestCallBack<ToUpCountResult> callBack) {
        super(ToUpCountResult.class, null, callBack);
    }

    @Override
    protected int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    protected String getReqUrl() {
        return "/order/getToUpCount.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        // The account field is sent under the key phone.
        addParam("phone", account);
    }

}
