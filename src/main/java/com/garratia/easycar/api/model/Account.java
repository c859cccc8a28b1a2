/*
 * Holds a user's balances for the parking card, vouchers and wash card, plus the string codes that
 * name account types, for example "010" for Alipay.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Account implements Serializable {

	private static final long serialVersionUID = -697801272064674174L;

	public static final String ACCOUNT_MONEY = "001";// 现金
	public static final String ACCOUNT_ALIPAY = "010";// 支付宝
	public static final String ACCOUNT_CARD_PARK = "002";// 停车卡
	public static final String ACCOUNT_CARD_WASH = "003";// 洗车卡
	public static final String ACCOUNT_VOUCHER = "004";// 代金券

	public double parkingBalance;// 停车卡余额
	public double ticketBalance;// 可用券金额
	public double washingBalance;// 洗车卡余额
}
