/*
 * Second registration step. As soon as its view is created, it requests an SMS code for
 * authInput.mobile. It then registers with the typed code and an encrypted password and, once
 * registration succeeds, logs in with the same credentials. Replies arrive in handleStateMessage.
 * The verify replies drive the TextCountDown resend button, and the register reply chains straight
 * into doLogin. Login success sets the static isFirstRegverifyLogin flag and hands the mobile
 * number to the host.
 */
package com.garratia.easycar.ui.auth.fragment.register;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.ui.view.TextCountDown;
import com.garratia.easycar.utils.AESCipher;
import com.garratia.ucarknow.R;

public class RegVerifyFragment extends RegBaseFragment {

    /**
     * This is static, so it outlives the fragment and other classes can read it. In this code it
     * is only ever set to true, on login success, and is never reset.
     */
    public static boolean isFirstRegverifyLogin = false;
    /***************************** 生命周期 ***************************/


    private TextView tvPhone;
    private EditText editVerify;
    private TextCountDown tvVerifyRodo;
    private TextView tvNext;
    /**
     * Blocks overlapping code requests. It is cleared when either reply, Auth.AUTH_GET_VERIFY_OK or
     * Auth.AUTH_GET_VERIFY_FAIL, arrives.
     */
    private boolean requestVerifyCoding = false;
    // the typed password, put back into authInput when a register or the login after it is refused,
    // so a retry encrypts it once
    private String plainPassword;

    public static RegVerifyFragment newInstance(AuthInput authInput) {
        RegVerifyFragment fragment = new RegVerifyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("input", authInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_input_verify, null);
        // initUI must run first, because initData and getVerifyCode use tvPhone and tvVerifyRodo.
        // A code is requested each time the view is created, subject to the requestVerifyCoding
        // guard.
        initUI(v);
        initData();
        getVerifyCode();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown when the view goes away, so its ticks no longer touch views that
        // have been torn down.
        if (tvVerifyRodo != null) {
            tvVerifyRodo.cancel();
        }
    }

    private void initUI(View v) {
        tvPhone = (TextView) v.findViewById(R.id.verify_phone);
        editVerify = (EditText) v.findViewById(R.id.verify_input);
        tvVerifyRodo = (TextCountDown) v.findViewById(R.id.verify_redo);
        tvVerifyRodo.setOnClickListener(this);
        tvNext = (TextView) v.findViewById(R.id.verify_next);
        tvNext.setOnClickListener(this);
        tvVerifyRodo.setTextCountDownListener(new TextCountDown.OnTextCountDownListener() {
            @Override
            public void onTick(long millisUntilFinished) {
                // While the countdown runs, the resend button is disabled and shows the whole
                // seconds left. Integer division rounds down, so 59999 ms shows 59 and 45900 ms
                // shows 45.
                tvVerifyRodo.setEnabled(false);
                tvVerifyRodo.setText(String.format(getString(com.baidu.navisdk.R.id.tts_message), (millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // At the end of the countdown, resend is enabled again.
                tvVerifyRodo.setEnabled(true);
                tvVerifyRodo.setText(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_image);
            }
        });
    }

    private void initData() {
        tvPhone.setText(authInput.mobile);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /***************************** 接口访问 ***************************/

    @Override
	protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case LogicMsg.Auth.AUTH_LOGIN_OK:
                // This dismisses the loading dialog opened in doRegister, which stayed open
                // through both the register call and the login call.
                dismissLoadingDialog();
                isFirstRegverifyLogin = true;
                toResult(authInput.mobile);
                break;
            case LogicMsg.Auth.AUTH_LOGIN_FAIL:
                dismissLoadingDialog();
                authInput.password = plainPassword;
                showErrorMsg(message.obj, com.baidu.navisdk.R.id.bnav_rg_tv_item_name);
                break;

            case LogicMsg.Auth.AUTH_GET_VERIFY_OK:
                requestVerifyCoding = false;
                // 60 * 1000 = 60000 ms, which gives a one-minute countdown before resend is
                // enabled again.
                tvVerifyRodo.start(60 * 1000);
                break;

            case LogicMsg.Auth.AUTH_GET_VERIFY_FAIL:
                requestVerifyCoding = false;
                // On failure, the countdown is stopped and the button text is reset. The flag is
                // cleared so that a resend tap can request a new code.
                tvVerifyRodo.cancel();
                tvVerifyRodo.setText(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_image);
                showErrorMsg(message.obj, R.string.error_network_404);
                break;

            case LogicMsg.Auth.AUTH_REGISTER_OK:
                // The dialog stays open. The login sends authInput.password, which still holds the
                // encrypted value that doRegister put there.
                showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_gas_station_tv);
                authLogic.doLogin(authInput.mobile, authInput.password, "1");
                break;
            case LogicMsg.Auth.AUTH_REGISTER_FAIL:
                dismissLoadingDialog();
                // The dialog closes and the error is shown. The user stays on this step to retry.
                authInput.password = plainPassword;
                showErrorMsg(message.obj, R.string.error_network_404);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.verify_redo:
                // A resend tap goes through the guard in getVerifyCode, so taps while a request is
                // pending are ignored.
                getVerifyCode();
                break;
            case R.id.verify_next:
                checkInput();
                break;

            default:
                break;
        }
    }

    private void checkInput() {
        //检查验证码
        String verify = editVerify.getText().toString();
        // An empty code does nothing at all: no toast and no request.
        if (StringUtil.isNotEmpty(verify)) {
            authInput.verify = verify;
            doRegister();
        }
    }

    private void doRegister() {
        try {
            // The plain text is saved before it is overwritten, so the failure handlers can put it
            // back.
            plainPassword = authInput.password;
            // If encrypt throws, the assignment never happens, so authInput.password keeps its
            // plain text and the catch shows a toast.
            authInput.password = AESCipher.encrypt(authInput.password);
            showLoadingDialog();
            authLogic.doRegister(authInput);
        } catch (Exception e) {
            showToast(com.baidu.navisdk.R.id.route_desc_distance);
            e.printStackTrace();
        }
    }

    private void getVerifyCode() {
        // Only one code request can be pending at a time. The flag is cleared only by
        // AUTH_GET_VERIFY_OK or AUTH_GET_VERIFY_FAIL.
        if (!requestVerifyCoding) {
            requestVerifyCoding = true;
            // The button text is set before the request goes out, so it changes at once while the
            // reply is awaited.
            tvVerifyRodo.setText(com.baidu.navisdk.R.id.tts_downloading_progress_bar);
            authLogic.doGetVerifySmsCode(authInput.mobile, "1");
        }
    }

    /***************************** 回调 ***************************/

    @Override
    public void reActive() {
        super.reActive();
        // Refreshes the shown number from authInput when the host makes this step active again.
        tvPhone.setText(authInput.mobile);
    }
}
