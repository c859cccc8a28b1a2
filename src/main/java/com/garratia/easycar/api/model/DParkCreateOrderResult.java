/*
 * Response to creating a parking order: the Park record, the order id, and optional account and
 * top-up plans.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class DParkCreateOrderResult extends CarBaseModel {

	public Park details;
	public Account account;			//	当不足以支付，需要用户填写充值信息，否则不返回
	public List<AccountPay> accountPay; 	// 推荐充值方案
	public String orderid;
	
}
