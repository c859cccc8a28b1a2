package com.garratia.easycar.logic.buy;

import com.android.base.framework.logic.ILogic;

public interface IBuyLogic extends ILogic {
    //获取停车券列表
    void getParkQuanBuyList();

    //获取洗车券列表
    void getWashQuanBuyList();

    //购买优惠券
    void buyQuan(String star);

    //获取支付宝URL
    void getAlipayUrl(String orderid);
}
