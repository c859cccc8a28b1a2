/*
 * One top-up option: the account type to credit and the amount.
 */
package com.garratia.easycar.api.model;

import java.io.Serializable;

public class AccountPay implements Serializable {

	private static final long serialVersionUID = 5962999391078319002L;

	public String accountType;// 充值类型
	public double amount;// 金额

}
