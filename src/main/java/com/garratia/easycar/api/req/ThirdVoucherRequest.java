package com.garratia.easycar.api.req;

import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.ThirdVoucherResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class ThirdVoucherRequest extends CarBaseRequest<ThirdVoucherResult> {

    public int pageno;
    
    public ThirdVoucherRequest(IRequestCallBack<ThirdVoucherResult> callBack) {
        super(ThirdVoucherResult.class, null, callBack);
    }

    @Override
    protected int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    protected String getReqUrl() {
        // pageno is always added, so a field that was never set asks for page 0.
        UrlParams url = new UrlParams();
        url.add("pageno", pageno);
        return "/api/i/consumeVoucher" + url;
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
