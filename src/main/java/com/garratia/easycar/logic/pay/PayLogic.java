/*
 * Maps each payment call onto one request: it builds the request with an anonymous callback,
 * copies the arguments onto the request's public fields, then calls exec(). Every callback
 * forwards the event, the result and the typed response to the inherited dealResponse with an
 * OK/FAIL pair from LogicMsg.Pay. Each operation has its own pair, except the two submitOrder
 * overloads, which share one. Only inBPark passes a SuccessListener, through which it writes the
 * last park ID and start time into CarBaseConfig for the current account; no other method here
 * writes shared state. Fee and voucher amounts are doubles passed on unchecked.
 */
package com.garratia.easycar.logic.pay;

import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.BParkDetailResult;
import com.garratia.easycar.api.model.BParkInResult;
import com.garratia.easycar.api.model.BParkOutResult;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.model.DParkCreateOrderInput;
import com.garratia.easycar.api.model.DParkCreateOrderResult;
import com.garratia.easycar.api.model.GetServiceTimeResult;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.api.model.WashCreateOrderResult;
import com.garratia.easycar.api.req.BParkDetailRequest;
import com.garratia.easycar.api.req.BParkEasyRequest;
import com.garratia.easycar.api.req.BParkInRequest;
import com.garratia.easycar.api.req.BParkOutRequest;
import com.garratia.easycar.api.req.DParkCreateOrderRequest;
import com.garratia.easycar.api.req.GetServiceTimeRequest;
import com.garratia.easycar.api.req.OrderSubmitRequest;
import com.garratia.easycar.api.req.WashCreateOrderRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;

public class PayLogic extends CarBaseLogic implements IPayLogic {
    @Override
    public void createDParkOrder(DParkCreateOrderInput parkCreateOrderInput) {
        DParkCreateOrderRequest req = new DParkCreateOrderRequest(new IRequestCallBack<DParkCreateOrderResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, DParkCreateOrderResult response) {
                dealResponse(event, result, response, LogicMsg.Pay.PAY_CREATE_DPARK_ORDER_OK,
                        LogicMsg.Pay.PAY_CREATE_DPARK_ORDER_FAIL);
            }
        });
        // The input model is attached by reference as given; nothing here validates or copies it.
        req.parkCreateOrderInput = parkCreateOrderInput;
        req.exec();
    }

    @Override
    public void submitOrder(String id) {
        OrderSubmitRequest req = new OrderSubmitRequest(new IRequestCallBack<CarBaseModel>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, CarBaseModel response) {
                dealResponse(event, result, response, LogicMsg.Pay.PAY_SUBMIT_ORDER_OK,
                        LogicMsg.Pay.PAY_SUBMIT_ORDER_FAIL);
            }
        });
        // Only id is set, so ticketpayment keeps whatever default OrderSubmitRequest gives it.
        req.id = id;
        req.exec();
    }

    /**
     * Shares codes Pay.PAY_SUBMIT_ORDER_OK/Pay.PAY_SUBMIT_ORDER_FAIL with submitOrder(String), so
     * anything listening on those codes cannot tell which overload produced the response.
     */
    @Override
    public void submitOrder(String id, double voucher) {
        OrderSubmitRequest req = new OrderSubmitRequest(new IRequestCallBack<CarBaseModel>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, CarBaseModel response) {
                dealResponse(event, result, response, LogicMsg.Pay.PAY_SUBMIT_ORDER_OK,
                        LogicMsg.Pay.PAY_SUBMIT_ORDER_FAIL);
            }
        });
        req.id = id;
        // The voucher amount goes into ticketpayment. A voucher of 0 is still assigned here, not
        // skipped.
        req.ticketpayment = voucher;
        req.exec();
    }

    @Override
    public void inBPark(String section, String user, String plate, String qRcodeType) {
        BParkInRequest req = new BParkInRequest(new IRequestCallBack<BParkInResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, final BParkInResult response) {
                // Unlike the other calls, this one hands dealResponse a SuccessListener. response
                // is declared final so that the listener's beforeMsgSend can read it.
                dealResponse(event, result, response, LogicMsg.Pay.PAY_PARK_IN_OK, LogicMsg.Pay.PAY_PARK_IN_FAIL
                        , new SuccessListener() {
                            @Override
                            public void beforeMsgSend() {
                                // The base beforeMsgSend runs first, so its own work still happens
                                // before the park data is stored.
                                super.beforeMsgSend();
                                // A null response skips both writes, leaving any last park ID and
                                // start time stored by an earlier call in place.
                                if (response != null) {
                                    // Both values are keyed by CarBaseConfig.getAccount(), so each
                                    // account keeps its own last park. The start time is the
                                    // device clock when this callback runs, not a value taken from
                                    // the response.
                                    CarBaseConfig.setLastParkID(CarBaseConfig.getAccount(), response.details.id);
                                    CarBaseConfig.setLastParkStartTime(CarBaseConfig.getAccount(), System.currentTimeMillis());
                                }
                            }
                        });
            }
        });
        req.section = section;
        // The user argument goes into opuser, the same field that outBPark and easyBPark fill.
        req.opuser = user;
        req.plate = plate;
        req.qRcodeType = qRcodeType;
        req.exec();
    }

    @Override
    public void outBPark(String id, String user, double fee) {
        BParkOutRequest req = new BParkOutRequest(new IRequestCallBack<BParkOutResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, BParkOutResult response) {
                dealResponse(event, result, response, LogicMsg.Pay.PAY_PARK_OUT_OK, LogicMsg.Pay.PAY_PARK_OUT_FAIL);
            }
        });
        // Arguments are renamed on the request: id becomes parkingid and fee becomes totalfee.
        req.parkingid = id;
        req.opuser = user;
        req.totalfee = fee;
        req.exec();
    }

    @Override
    public void detailBPark(String id, String type) {
        BParkDetailRequest req = new BParkDetailRequest(new IRequestCallBack<BParkDetailResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, BParkDetailResult response) {
                dealResponse(event, result, response, LogicMsg.Pay.PAY_PARK_DETAIL_OK,
                        LogicMsg.Pay.PAY_PARK_DETAIL_FAIL);
            }
        });
        // detailBPark reuses the parkingid field and adds a type string, passed on unchecked.
        req.parkingid = id;
        req.type = type;
        req.exec();
    }

    @Override
    public void easyBPark(String section, String user, String plate, double fee) {
        // Shares the BParkOutResult response type with outBPark but reports under its own easy
        // codes, so listeners can tell the two apart by code.
        BParkEasyRequest req = new BParkEasyRequest(new IRequestCallBack<BParkOutResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, BParkOutResult response) {
                dealResponse(event, result, response, LogicMsg.Pay.PAY_PARK_EASY_OK, LogicMsg.Pay.PAY_PARK_EASY_FAIL);
            }
        });
        // Takes section, user and plate as inBPark does, plus a totalfee as outBPark does, all in
        // one request.
        req.section = section;
        req.opuser = user;
        req.plate = plate;
        req.totalfee = fee;
        req.exec();
    }

    @Override
    public void getServiceTime() {
        // The service time request has no parameters, so only its OK/FAIL pair identifies it.
        GetServiceTimeRequest req = new GetServiceTimeRequest(new IRequestCallBack<GetServiceTimeResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, GetServiceTimeResult response) {
                dealResponse(event, result, response, LogicMsg.Pay.PAY_GET_SERVICE_TIME_OK,
                        LogicMsg.Pay.PAY_GET_SERVICE_TIME_FAIL);
            }
        });
        req.exec();
    }

    @Override
    public void createWashOrder(WashCreateOrderInput washCreateOrderInput) {
        WashCreateOrderRequest req = new WashCreateOrderRequest(new IRequestCallBack<WashCreateOrderResult>() {
            @Override
            public void onResponse(Response.Event event, Response.Result result, WashCreateOrderResult response) {
                dealResponse(event, result, response, LogicMsg.Pay.PAY_CREATE_WASH_ORDER_OK,
                        LogicMsg.Pay.PAY_CREATE_WASH_ORDER_FAIL);
            }
        });
        // The wash input model is attached as given, the same way createDParkOrder attaches its
        // input.
        req.washCreateOrderInput = washCreateOrderInput;
        req.exec();
    }
}
