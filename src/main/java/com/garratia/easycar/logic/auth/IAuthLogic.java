/*
 * Declares the account operations that AuthLogic implements and CarLogicBuilder registers under
 * this interface; every method returns nothing and reports its outcome later as a LogicMsg.Auth
 * success or failure message.
 */
package com.garratia.easycar.logic.auth;

import com.android.base.framework.logic.ILogic;
import com.garratia.easycar.api.model.AuthInput;

public interface IAuthLogic extends ILogic {

	// 登录
	void doLogin(final String username,final String password,final String channel);

    //获取验证短信
    void doGetVerifySmsCode(String mobile,String function);

    //核对验证码
    void doCheckVerifySmsCode(String mobile,String function,String code);

    // 注册
    void doRegister(AuthInput input);

    // 登出
    void doLogout();

	// 重置密码
	void doResetPassword(AuthInput input);

    //修改密码
    void doChangeLoginPassword(String oldPassword,String newPassword);

    //检查手机号码是否注册
    void doIsRegisted(String phoneNum);

}
