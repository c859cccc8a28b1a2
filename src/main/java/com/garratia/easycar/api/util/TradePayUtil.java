package com.garratia.easycar.api.util;

import com.garratia.easycar.api.model.TradePay;

import java.util.List;

public class TradePayUtil {

	public static double getTradePayByParkCard(List<TradePay> tradePay) {
		return getTradePayByType(tradePay, "002");
	}

	public static double getTradePayByWashCard(List<TradePay> tradePay) {
		return getTradePayByType(tradePay, "003");
	}

	public static double getTradePayByVoucher(List<TradePay> tradePay) {
		return getTradePayByType(tradePay, "004");
	}

	/**
	 * Sums amount over items whose type equals the given code. A null or empty list gives 0.0.
	 */
	private static double getTradePayByType(List<TradePay> tradePay, String type) {
		double data = 0.00;
		// Any exception ends the loop early and returns the partial sum. An item with a null type
		// is not counted.
		try {
			if (tradePay == null)
				return data;
			if (tradePay.size() <= 0)
				return data;

			for (int i = 0; i < tradePay.size(); i++) {
				TradePay item = tradePay.get(i);
				if (item == null)
					continue;
				if (type.equals(item.type)) {
					data = data + item.amount;
				}
			}

			return data;
		} catch (Exception e) {
		}
		// 出错时返回已累计的金额
		return data;
	}

}
