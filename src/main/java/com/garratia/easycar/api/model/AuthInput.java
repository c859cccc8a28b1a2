package com.garratia.easycar.api.model;

import java.io.Serializable;

/**
 * Class name: AuthInput
 * Description :	用于填入验证code参数
 *
 */
public class AuthInput implements Serializable {

	/**
	 * Keeping serialVersionUID fixed lets previously serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 7889916513531893984L;
	public String verify; // 验证码
	public String mobile; // 手机号码
	public String password; // 密码
	public String plate; // 车牌号
	public String referee; // 推荐人手机
}
