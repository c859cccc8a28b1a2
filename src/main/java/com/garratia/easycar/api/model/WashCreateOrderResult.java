/*
 * Response to creating a washing order, holding the wash, account, order details and account
 * payments.
 */
package com.garratia.easycar.api.model;

import java.util.List;

/**
 * 创建洗车订单返回
 */

public class WashCreateOrderResult extends CarBaseModel {

	public Wash washing;

	public Account account;

	public Order details;

	public List<AccountPay> accountPay;
}
