package com.garratia.easycar.api.model;

import java.util.List;

/**
 * Gathers the order, balances, top-up plans, past payments and related product descriptions.
 */
public class OrderDetailResult extends CarBaseModel {

	public Order details; // 订单信息
	public List<AccountPay> accountPay; // 充值方案列表
	public Account account; // 账户当前余额
	public Park parking; // 停车介绍
	public List<TradePay> tradePay; // 相关缴费成功的交易
	public Wash washing; // 服务介绍
	public QuanProduct ticket; // 代金券介绍

}
