/*
 * Runs the account requests: login, SMS code send and check, registration, password reset and
 * change, logout and the registered-number check. Each method builds a request whose callback
 * hands the outcome to the inherited dealResponse with a pair of LogicMsg.Auth ids, fills the
 * request fields, then calls exec. Login and password change also write credentials to
 * CarBaseConfig, but only on success and before the success message goes out, so listeners that
 * read the config see the new values.
 */
package com.garratia.easycar.logic.auth;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.model.IsRegistedResult;
import com.garratia.easycar.api.model.LoginResult;
import com.garratia.easycar.api.model.RegisterResult;
import com.garratia.easycar.api.model.SmsCheckResult;
import com.garratia.easycar.api.model.SmsCodeResult;
import com.garratia.easycar.api.req.ChangePasswordRequest;
import com.garratia.easycar.api.req.IsRegistedRequest;
import com.garratia.easycar.api.req.LoginRequest;
import com.garratia.easycar.api.req.LogoutRequest;
import com.garratia.easycar.api.req.RegisterRequest;
import com.garratia.easycar.api.req.ResetPasswordRequest;
import com.garratia.easycar.api.req.SmsCheckRequest;
import com.garratia.easycar.api.req.SmsVerifyRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response.Event;
import com.garratia.easycar.api.resp.Response.Result;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.CarBaseLogic;
import com.garratia.easycar.logic.util.DataHelper;

public class AuthLogic extends CarBaseLogic implements IAuthLogic {

    @Override
    public void doLogin(final String username, final String password,final String channel) {
        // The callback captures the final parameters, so it can store exactly what was sent even
        // though it runs after doLogin returns.
        LoginRequest request = new LoginRequest(new IRequestCallBack<LoginResult>() {

            @Override
            public void onResponse(Event event, Result result, LoginResult data) {

                dealResponse(event, result, data, LogicMsg.Auth.AUTH_LOGIN_OK, LogicMsg.Auth.AUTH_LOGIN_FAIL,
                        new SuccessListener(){
                    @Override
                    public void beforeMsgSend() {
                        super.beforeMsgSend();
                        String account = CarBaseConfig.getAccount();
                        // Clears cached login data only when a different account was stored; the
                        // compare ignores case, so stored Alice and new alice keep the data, while
                        // stored alice and new bob clear it. An empty stored account clears
                        // nothing.
                        if(StringUtil.isNotEmpty(account) && !username.equalsIgnoreCase(account)){
                            DataHelper.clearLoginData();
                        }
                        // Written after the possible clear, so clearLoginData always runs before
                        // the new account, password and channel are stored.
                        CarBaseConfig.setAccount(username);
                        CarBaseConfig.setPassword(password);
                        CarBaseConfig.setChannel(channel);
                    }
                });
            }
        });
        // Fields are set after the callback is attached but must be set before exec, which sends
        // the request.
        request.username = username;
        request.password = password;
        request.channel = channel;

        request.exec();
    }

    // 获取短信验证码
    @Override
    public void doGetVerifySmsCode(String mobile,String function) {
        SmsVerifyRequest request = new SmsVerifyRequest(new IRequestCallBack<SmsCodeResult>() {

            @Override
            public void onResponse(Event event, Result result, SmsCodeResult data) {
                dealResponse(event, result, data,LogicMsg.Auth.AUTH_GET_VERIFY_OK,LogicMsg.Auth.AUTH_GET_VERIFY_FAIL);
            }

        });
        request.mobile = mobile;
        request.function = function;
        request.exec();
    }

    //核对验证码
    @Override
    public void doCheckVerifySmsCode(String mobile, String function, String code) {
        SmsCheckRequest request = new SmsCheckRequest(new IRequestCallBack<SmsCheckResult>() {
            @Override
            public void onResponse(Event event, Result result, SmsCheckResult smsCheckResult) {
                dealResponse(event, result, smsCheckResult, LogicMsg.Auth.AUTH_CHECK_VERIFY_OK,
                        LogicMsg.Auth.AUTH_CHECK_VERIFY_FAIL);
            }
        });
        request.mobile = mobile;
        request.function = function;
        // The user's code travels in the request's token field.
        request.token = code;
        request.exec();
    }

    // 注册
    @Override
    public void doRegister(AuthInput input) {
        RegisterRequest request = new RegisterRequest(new IRequestCallBack<RegisterResult>() {

            @Override
            public void onResponse(Event event, Result result, RegisterResult data) {
                dealResponse(event, result, data,LogicMsg.Auth.AUTH_REGISTER_OK,LogicMsg.Auth.AUTH_REGISTER_FAIL);
            }

        });
        request.authInput = input;
        request.exec();
    }

    // 重置密码
    @Override
    public void doResetPassword(AuthInput input) {
        ResetPasswordRequest request = new ResetPasswordRequest(new IRequestCallBack<CarBaseModel>() {

            @Override
            public void onResponse(Event event, Result result, CarBaseModel data) {
                dealResponse(event, result, data, LogicMsg.Auth.AUTH_RESET_PASSWORD_OK,
                        LogicMsg.Auth.AUTH_RESET_PASSWORD_FAIL);
            }
        });
        request.authInput = input;
        request.exec();
    }

    // 登出
    @Override
    public void doLogout() {
        LogoutRequest request = new LogoutRequest(new IRequestCallBack<CarBaseModel>() {

            @Override
            public void onResponse(Event event, Result result, CarBaseModel data) {
                dealResponse(event, result, data, LogicMsg.Auth.AUTH_LOGOUT_OK,LogicMsg.Auth.AUTH_LOGOUT_FAIL);
            }

        });
        // Sends no parameters, and this method clears nothing from CarBaseConfig on success or
        // failure.
        request.exec();
    }

    @Override
    public void doChangeLoginPassword(final String oldPassword, final String newPassword) {
        ChangePasswordRequest request = new ChangePasswordRequest(new IRequestCallBack<CarBaseModel>() {
            @Override
            public void onResponse(Event event, Result result, CarBaseModel data) {
               dealResponse(event, result, data, LogicMsg.Auth.AUTH_CHANGE_PASSWORD_OK,
                       LogicMsg.Auth.AUTH_CHANGE_PASSWORD_FAIL,new SuccessListener(){
                   @Override
                   public void beforeMsgSend() {
                       super.beforeMsgSend();
                       // Only the new password is stored, and only after the server accepts the
                       // change; the account and channel stay as they were.
                       CarBaseConfig.setPassword(newPassword);
                   }
               });
            }
        });
        request.oldpassword = oldPassword;
        request.newpassword = newPassword;
        request.exec();
    }

    @Override
    public void doIsRegisted(String phoneNum) {
        IsRegistedRequest request = new IsRegistedRequest(new IRequestCallBack<IsRegistedResult>() {
            @Override
            public void onResponse(Event event, Result result, IsRegistedResult isRegistedResult) {
                dealResponse(event, result, isRegistedResult, LogicMsg.Auth.AUTH_IS_REGISTED_OK,
                        LogicMsg.Auth.AUTH_IS_REGISTED_FAIL);
            }
        });
        // Unlike the other requests, the number is passed through a setter rather than a public
        // field.
        request.setPhoneNum(phoneNum);
        request.exec();
    }

}
