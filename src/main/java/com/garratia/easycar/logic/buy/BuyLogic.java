/*
 * Requests voucher lists, buys a voucher and fetches payment details, each through a request whose
 * callback passes the result to dealResponse with a LogicMsg.Buy success and failure id. Nothing
 * is kept between calls; each method builds a fresh request, sets its fields and calls exec.
 */
package com.garratia.easycar.logic.buy;

import com.garratia.easycar.api.model.AlipayUrlResult;
import com.garratia.easycar.api.model.PayBasicInput;
import com.garratia.easycar.api.model.PayBasicResult;
import com.garratia.easycar.api.model.QuanBuyResult;
import com.garratia.easycar.api.model.QuanProductListResult;
import com.garratia.easycar.api.req.AlipayUrlRequest;
import com.garratia.easycar.api.req.PayBasiclRequest;
import com.garratia.easycar.api.req.QuanBuyRequest;
import com.garratia.easycar.api.req.QuanProductListRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response.Event;
import com.garratia.easycar.api.resp.Response.Result;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;

public class BuyLogic extends CarBaseLogic implements IBuyLogic {
    @Override
    public void getParkQuanBuyList() {
        QuanProductListRequest request = new QuanProductListRequest(new IRequestCallBack<QuanProductListResult>() {
            @Override
            public void onResponse(Event event, Result result, QuanProductListResult quanProductListResult) {
                dealResponse(event, result, quanProductListResult, LogicMsg.Buy.BUY_GET_PARK_LIST_OK,
                        LogicMsg.Buy.BUY_GET_PARK_LIST_FAIL);
            }
        });
        // The two list methods send the same request and differ only in this type code and the
        // message pair, so a caller of getParkQuanBuyList waits for BUY_GET_PARK_LIST_OK or
        // BUY_GET_PARK_LIST_FAIL, never the wash ids.
        request.type = "002";
        request.exec();
    }

    @Override
    public void getWashQuanBuyList() {
        QuanProductListRequest request = new QuanProductListRequest(new IRequestCallBack<QuanProductListResult>() {
            @Override
            public void onResponse(Event event, Result result, QuanProductListResult quanProductListResult) {
                dealResponse(event, result, quanProductListResult, LogicMsg.Buy.BUY_GET_WASH_LIST_OK,
                        LogicMsg.Buy.BUY_GET_WASH_LIST_FAIL);
            }
        });
        request.type = "003";
        request.exec();
    }

    @Override
    public void buyQuan(String itemid) {
        QuanBuyRequest request = new QuanBuyRequest(new IRequestCallBack<QuanBuyResult>() {
            @Override
            public void onResponse(Event event, Result result, QuanBuyResult quanBuyResult) {
                dealResponse(event ,result , quanBuyResult,LogicMsg.Buy.BUY_QUAN_OK,LogicMsg.Buy.BUY_QUAN_FAIL);
            }
        });
        // The item id goes to the server as given; the reply arrives as BUY_QUAN_OK with the
        // QuanBuyResult or BUY_QUAN_FAIL with the Result.
        request.itemid = itemid;
        request.exec();
    }

    @Override
    public void getAlipayUrl(String orderid) {
        AlipayUrlRequest request = new AlipayUrlRequest(new IRequestCallBack<AlipayUrlResult>() {
            @Override
            public void onResponse(Event event, Result result, AlipayUrlResult alipayUrlResult) {
                dealResponse(event , result , alipayUrlResult,LogicMsg.Buy.BUY_GET_ALIPAY_URL_OK,
                        LogicMsg.Buy.BUY_GET_ALIPAY_URL_FAIL);
            }
        });
        request.orderid = orderid;
        request.exec();

    }

    /**
     * Although it shares a name with the order id overload, this one sends a PayBasiclRequest and
     * answers with BUY_GET_PAY_BASIC_OK or BUY_GET_PAY_BASIC_FAIL, so callers must listen for
     * those ids, not the alipay URL ones.
     */
    @Override
    public void getAlipayUrl(PayBasicInput input) {
        PayBasiclRequest request = new PayBasiclRequest(new IRequestCallBack<PayBasicResult>() {
            @Override
            public void onResponse(Event event, Result result, PayBasicResult payBasicResult) {
                dealResponse(event , result , payBasicResult,LogicMsg.Buy.BUY_GET_PAY_BASIC_OK,
                        LogicMsg.Buy.BUY_GET_PAY_BASIC_FAIL);
            }
        });
        request.input = input;
        request.exec();
    }
}
