/*
 * Response to a voucher purchase, which may carry an order id.
 */
package com.garratia.easycar.api.model;

public class QuanBuyResult extends CarBaseModel {

	public String orderid;	//如果返回,则走充值接口进行充值,否则优惠券兑换成功
}
