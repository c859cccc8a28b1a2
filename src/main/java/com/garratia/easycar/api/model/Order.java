package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Order implements Serializable {

	private static final long serialVersionUID = 4250338083699380637L;

	/**
	 * Status values skip 4, so compare against these constants rather than testing a range.
	 */
	public final static int STATUS_TO_PAY = 1;// 待支付
	public final static int STATUS_CANCELD = 2;// 已取消
	public final static int STATUS_SUCCEED = 3;// 成功缴费
	public final static int STATUS_CLOSED = 5;// 已失效

	/**
	 * Channel codes are strings with leading zeros, and their numbers do not follow declaration
	 * order.
	 */
	public final static String CHANNEL_PARK_PAY = "001";// 停车缴费
	public final static String CHANNEL_ROAD_PAY = "005";// 临停收费
	public final static String CHANNEL_PARK_BUY = "003";// 购买停车套餐
	public final static String CHANNEL_WASH_PAY = "002";// 洗车缴费
	public final static String CHANNEL_WASH_BUY = "004";// 购买洗车套餐

	public String id; // 订单号

	public String channel; // 订单类型，见 CHANNEL_* 常量

	public String title; // 订单名称

	public String description; // 描述

	public double amount; // 金额

	public String createDate;

	public int status; // 状态，见 STATUS_* 常量

}
