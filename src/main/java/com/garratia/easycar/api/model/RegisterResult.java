/*
 * Registration response whose details carry the user id.
 */
package com.garratia.easycar.api.model;

/**	注册返回结果
 * 
 *
 */
public class RegisterResult extends CarBaseModel {

	public class Detail {
		public String id; // 用户ID
	}

	public Detail details;
}
