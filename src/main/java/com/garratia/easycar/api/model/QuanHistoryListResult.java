/*
 * Response listing voucher history entries.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class QuanHistoryListResult extends CarBaseModel {

	/**
	 * A non-static inner class. Each entry has an amount, dates kept as strings, and expired and
	 * disabled flags.
	 */
	public class QuanHistory {

		public String id;
		
		public String title;//	标题

		public double amount;//	金额
		
		public String accountType;//	停车缴费代金券|自定义赠送

		public String buyDate;//	时间

		public String expiredDate;//	过期时间

		public String description;

		public boolean expired;//	过期标示

		public boolean disabled;//	不可用标示
	}

	public List<QuanHistory> list;

}
