package com.garratia.easycar.api.model;

/**
 * Not Serializable, unlike most models in this package.
 */
public class UserInfo {
	public String userid; // 用户标识
	public String mobile; // 手机号
	public String thumb; // 用户头像,非必填项
	public String name; // 用户名称,非必填项
	public String plate; // 车牌号,非必填项
}
