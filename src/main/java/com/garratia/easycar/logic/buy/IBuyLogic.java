/*
 * Declares the voucher and payment calls that BuyLogic implements; callers get results as
 * messages, not return values.
 */
package com.garratia.easycar.logic.buy;

import com.android.base.framework.logic.ILogic;
import com.garratia.easycar.api.model.PayBasicInput;

public interface IBuyLogic extends ILogic {
    //获取停车券列表
    void getParkQuanBuyList();

    //获取洗车券列表
    void getWashQuanBuyList();

    //购买优惠券
    void buyQuan(String itemid);

    //获取支付宝URL
    void getAlipayUrl(String orderid);

    //获取套餐订单的支付宝支付信息
    void getAlipayUrl(PayBasicInput input);
}
