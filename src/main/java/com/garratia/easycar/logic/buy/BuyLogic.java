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
import com.garratia.easycar.logic.CarBaseLogic;

public class BuyLogic extends CarBaseLogic implements IBuyLogic {
    @Override
    public void getParkQuanBuyList() {
        QuanProductListRequest request = new QuanProductListRequest(new IRequestCallBack<QuanProductListResult>() {
            @Override
            public void onResponse(Event event, Result result, QuanProductListResult quanProductListResult) {
                dealResponse(event, result, quanProductListResult, 262145,262146);
            }
        });
        request.type = "002";
        request.exec();
    }

    @Override
    public void getWashQuanBuyList() {
        QuanProductListRequest request = new QuanProductListRequest(new IRequestCallBack<QuanProductListResult>() {
            @Override
            public void onResponse(Event event, Result result, QuanProductListResult quanProductListResult) {
                dealResponse(event, result, quanProductListResult, 262147,262148);
            }
        });
        request.type = "003";
        request.exec();
    }

    @Override
    public void buyQuan(String star) {
        QuanBuyRequest request = new QuanBuyRequest(new IRequestCallBack<QuanBuyResult>() {
            @Override
            public void onResponse(Event event, Result result, QuanBuyResult quanBuyResult) {
                dealResponse(event ,result , quanBuyResult,262149,262150);
            }
        });
        request.itemid = star;
        request.exec();
    }

    @Override
    public void getAlipayUrl(String orderid) {
        AlipayUrlRequest request = new AlipayUrlRequest(new IRequestCallBack<AlipayUrlResult>() {
            @Override
            public void onResponse(Event event, Result result, AlipayUrlResult alipayUrlResult) {
                dealResponse(event , result , alipayUrlResult,262151,262152);
            }
        });
        request.orderid = orderid;
        request.exec();

    }

    @Override
    public void getAlipayUrl(PayBasicInput input) {
        PayBasiclRequest request = new PayBasiclRequest(new IRequestCallBack<PayBasicResult>() {
            @Override
            public void onResponse(Event event, Result result, PayBasicResult payBasicResult) {
                dealResponse(event , result , payBasicResult,262153,262154);
            }
        });
        request.input = input;
        request.exec();
    }
}
