/*
 * Response carrying the user's account balances in details.
 */
package com.garratia.easycar.api.model;

public class AccountsResult extends CarBaseModel {

	public Account details; // 用户账号信息
}
