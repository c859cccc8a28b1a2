/*
 * Adds up the amounts of AccountPay entries whose accountType equals one of three Account type
 * constants. There is one public method per type, and each delegates to a shared private summing
 * loop.
 */
package com.garratia.easycar.api.util;

import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.AccountPay;

import java.util.List;

public class AccountPayUtil {

	public static double getAccountPayByParkCard(List<AccountPay> accountPay) {
		return getAccountPayByType(accountPay, Account.ACCOUNT_CARD_PARK);
	}

	public static double getAccountPayByWashCard(List<AccountPay> accountPay) {
		return getAccountPayByType(accountPay, Account.ACCOUNT_CARD_WASH);
	}

	public static double getAccountPayByVoucher(List<AccountPay> accountPay) {
		return getAccountPayByType(accountPay, Account.ACCOUNT_VOUCHER);
	}
	
	private static double getAccountPayByType(List<AccountPay> accountPay, String type) {
		double data = 0.00;

		// A null or empty list gives 0.0 without entering the loop.
		if (accountPay == null)
			return data;
		if (accountPay.size() <= 0)
			return data;

		for (int i = 0; i < accountPay.size(); i++) {
			AccountPay item = accountPay.get(i);
			// Null entries are skipped rather than ending the sum.
			if(item == null) continue;
			if (item.accountType.equals(type)) {
				// Example: entries of 10.0 and 5.5 with the matching type and 3.0 with another
				// type sum to 15.5.
				data = data+item.amount;
			}
		}

		return data;
	}
}
