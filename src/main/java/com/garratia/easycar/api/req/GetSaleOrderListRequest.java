/*
 * Fetches one page of order items with GET, with an optional filter on snStatus. Both values go
 * into a UrlParams appended to the path, and the reply maps onto GetSaleOrderListResult.
 */
package com.garratia.easycar.api.req;

import com.android.base.utils.StringUtil;
import com.android.base.utils.UrlParams;
import com.android.volley.Request;
import com.garratia.easycar.api.model.GetSaleOrderListResult;
import com.garratia.easycar.api.resp.IRequestCallBack;

public class GetSaleOrderListRequest extends CarBaseRequest<GetSaleOrderListResult> {

    /**
     * An int, so it is 0 if never set, and it is always added to the URL.
     */
    public int pageno;

    public String snStatus;

    public GetSaleOrderListRequest(IRequestCallBack<GetSaleOrderListResult> callBack) {
        super(GetSaleOrderListResult.class, null, callBack);
    }

    @Override
    public int getReqMethod() {
        return Request.Method.GET;
    }

    @Override
    public String getReqUrl() {
        UrlParams url = new UrlParams();
        url.add("pageno", pageno);
        // The status filter is added only when StringUtil.isNotEmpty(snStatus) holds; otherwise
        // the URL carries pageno alone.
        if (StringUtil.isNotEmpty(snStatus)) {
            url.add("snStatus", snStatus);
        }
        
        return "/api/i/commodity/orderitems" + url;
    }

    @Override
    protected void buildReqHeaderAndParams() {
    }

}
