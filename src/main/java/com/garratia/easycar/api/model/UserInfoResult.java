/*
 * Response carrying the user's profile in details.
 */
package com.garratia.easycar.api.model;

public class UserInfoResult extends CarBaseModel {

	public UserInfo details; // 用户账号信息
}
