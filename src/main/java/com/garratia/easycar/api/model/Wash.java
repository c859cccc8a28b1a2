/*
 * Serializable record of a washing order: id, item, seller, payment, discount and total amounts,
 * body text, and create and update dates as strings.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

/**
 * 创建洗车订单返回
 */

public class Wash implements Serializable {

	private static final long serialVersionUID = 9202628237753792279L;

	public long id;
	public String itemId;
	public double washingAccountPayment;
	public double ticketDiscount;
	public double totalPrice;
	public String sellerId;
	public String sellerName;
	public String body;
	public String createDate;
	public String updateDate;
}
