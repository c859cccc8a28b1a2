/*
 * One successful payment trade with id, time, amount and a type code string.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class TradePay implements Serializable {

	private static final long serialVersionUID = -1822705617509419702L;

	public String id; // 缴费成功的流水

	public String tradeDate; // 交易时间
	
	public String type; // 001指停车缴费 002从充值帐户余额中划拨 004自定义资金扣款

	public double amount; // 金额
}
