/*
 * Park-out response with the Park record, the order id, and optional balance and top-up plans.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class BParkOutResult extends CarBaseModel {

	public Park details;
	public Account account;		//	当不足以支付，需要用户填写充值信息，否则不返回
	public List<AccountPay> accountPay; // 推荐充值方案,用户开通服务
	public String orderid;			//	订单id
}
