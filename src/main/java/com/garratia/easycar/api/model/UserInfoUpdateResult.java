/*
 * Response to a profile update, carrying a UserInfo in details.
 */
package com.garratia.easycar.api.model;

public class UserInfoUpdateResult extends CarBaseModel {

	public UserInfo details; // 用户账号信息

}
