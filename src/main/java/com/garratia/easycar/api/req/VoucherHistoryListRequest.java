/*
 * Requests one page of account payment records with a POST to /my/account/paylog.action. The
 * caller sets type and pageno, and buildReqHeaderAndParams sends both.
 */
package com.garratia.easycar.api.req;

import com.android.volley.Request;
import com.garratia.easycar.api.model.VoucherHistoryListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

/**
 * @Description: 交易记录
 */
public class VoucherHistoryListRequest extends CarBaseRequest<VoucherHistoryListResult> {

    public String type;
    /**
     * An int, so an unset page is sent as "0".
     */
    public int pageno;

    public VoucherHistoryListRequest(IRequestCallBack<VoucherHistoryListResult> callBack) {
        super(VoucherHistoryListResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.POST;
    }

    @Override
    public String getReqUrl() {
        return "/my/account/paylog.action";
    }

    @Override
    protected void buildReqHeaderAndParams() {
        addParam("type", type);
        // pageno is sent as text through String.valueOf.
        addParam("pageno", String.valueOf(pageno));
    }

}
