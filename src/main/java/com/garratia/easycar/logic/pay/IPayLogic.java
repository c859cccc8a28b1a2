/*
 * Declares payment and order operations: creating DPark and wash orders from input models,
 * submitting an order with or without a voucher amount, fetching service time, and the BPark in,
 * out, detail and easy requests.
 */
package com.garratia.easycar.logic.pay;

import com.android.base.framework.logic.ILogic;
import com.garratia.easycar.api.model.DParkCreateOrderInput;
import com.garratia.easycar.api.model.WashCreateOrderInput;

public interface IPayLogic extends ILogic {
    void createDParkOrder(DParkCreateOrderInput parkCreateOrderInput);

    void submitOrder(String id);

    void submitOrder(String id, double voucher);

    void getServiceTime();

    void inBPark(String section, String user, String plate, String qRcodeType);

    void outBPark(String id, String user, double fee);

    void detailBPark(String id, String type);

    void easyBPark(String section, String user, String plate, double fee);

    void createWashOrder(WashCreateOrderInput washCreateOrderInput);
}
