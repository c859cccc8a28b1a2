/*
 * Response listing voucher spending entries, each with id, pay date, amount and body text.
 */
package com.garratia.easycar.api.model;

import java.util.List;

public class VoucherHistoryListResult extends CarBaseModel {

	public class VoucherHistory {

		public String id;

		public String payDate;

		public double amount;

		public String body;// 扣款详情
	}

	public List<VoucherHistory> list;
}
