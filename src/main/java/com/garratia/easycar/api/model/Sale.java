/*
 * One service package with name, body and description, a regular and a group-buy price, and a
 * voucher discount kept as a string.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Sale implements Serializable {

	private static final long serialVersionUID = 1794527843831738502L;

	public String id; // id

	public String name; // 名称

	public String body; // 详情

	public String description;

	public double salePrice; // 服务价格

	public double groupPrice; // 团购价格

	
	public String ticketDiscount; // 代金券折扣

}
