package com.garratia.easycar.api.model;

import java.io.Serializable;

public class Park implements Serializable {

	private static final long serialVersionUID = 883298123260188156L;

	/**
	 * Holds the transaction serial. Amount is a double; every other field is a raw string.
	 */
	public String id; // 交易流水

	public String startDate; // 开始时间

	public String endDate; // 结束时间

	public String duration; // 停车时长

	public String plate; // 车牌

	public String section; // 停车路段

	public double amount; // 金额

	public String opUser; // 操作员
}
