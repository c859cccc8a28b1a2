/*
 * Second step of changing the login password. The user types the new password twice, and the two
 * entries are checked on the device. The new password is then encrypted with AESCipher and sent
 * through the auth logic together with the stored old password. The logic's reply comes back as a
 * message in handleStateMessage, which closes the loading dialog and, on success, ends the flow
 * through toResult. A checkbox switches both fields between shown and masked text.
 */
package com.garratia.easycar.ui.auth.fragment.loginpwd;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.utils.AESCipher;
import com.garratia.ucarknow.R;

public class LoginPwdNewFragment extends LoginPwdBaseFragment {


	/***************************** 生命周期 ***************************/

	private EditText editPasswordNew;
	private EditText editPasswordTwice;
	private CheckBox checkSee;

	/**
	 * No arguments are set, because this step needs nothing passed in.
	 */
	public static LoginPwdNewFragment newInstance() {
		LoginPwdNewFragment fragment = new LoginPwdNewFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_modifyloginpwd_input_new,
				null);
		initUI(v);
		return v;
	}

	private void initUI(View v) {
		editPasswordNew = (EditText) v
				.findViewById(R.id.password_edit_input_new);
		editPasswordTwice = (EditText) v
				.findViewById(R.id.password_edit_input_twice);
		checkSee = (CheckBox) v.findViewById(R.id.password_see);
		// Tapping the label flips the checkbox, which fires the change listener below.
		v.findViewById(R.id.phone_see_text).setOnClickListener(this);
		v.findViewById(R.id.password_do).setOnClickListener(this);
		checkSee
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Both fields always switch together: checked shows their text, unchecked
						// masks it again.
						if (isChecked) {
							editPasswordNew
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
							editPasswordTwice
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							editPasswordNew
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
							editPasswordTwice
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					}
				});
	}

	/***************************** 回调 ***************************/

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		// On success, show the success toast and tell the host that the flow is done.
		case LogicMsg.Auth.AUTH_CHANGE_PASSWORD_OK:
			dismissLoadingDialog();
			showToast(R.string.password_login_succeed);
			toResult();
			break;
		// On failure, only a toast is shown and this step stays open, so the user can try again.
		case LogicMsg.Auth.AUTH_CHANGE_PASSWORD_FAIL:
			dismissLoadingDialog();
			showToast(R.string.password_login_error);
			break;

		default:
			break;
		}
	}

	/***************************** 接口访问 ***************************/

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.phone_see_text: {
			// This has the same effect as tapping the checkbox itself, because the change listener
			// updates both fields.
			checkSee.setChecked(!checkSee.isChecked());
			break;
		}
		case R.id.password_do:
			modifyLoginPwd();
			break;
		default:
			break;
		}
	}

	private void modifyLoginPwd() {
		String passwordNew = editPasswordNew.getText().toString();
		String passwordTwice = editPasswordTwice.getText().toString();
		// The checks run in order and stop at the first failure, so each tap shows at most one
		// toast. The order is: new entry empty, new entry invalid, repeat empty, repeat invalid,
		// then mismatch.
		if (TextUtils.isEmpty(passwordNew)) {
			showToast(R.string.password_login_assert_input_new);
			return;
		}
		// Both entries must pass StringUtil.checkPassword before they are compared.
		if (!StringUtil.checkPassword(passwordNew)) {
			showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_btn_back);
			return;
		}
		if (TextUtils.isEmpty(passwordTwice)) {
			showToast(R.string.password_login_assert_input_new_twice);
			return;
		}
		if (!StringUtil.checkPassword(passwordTwice)) {
			showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_btn_back);
			return;
		}
		// The comparison is exact and case-sensitive, so "abc123" against "ABC123" stops here.
		if (!passwordNew.equals(passwordTwice)) {
			showToast(R.string.password_login_assert_input_new_equal);
			return;
		}
		try {
			// The old password is sent exactly as CarBaseConfig holds it. LoginPwdOldFragment
			// compares encrypted input against that same value, so only the new password is
			// encrypted here.
			String passwordOld = CarBaseConfig.getPassword();
			passwordNew = AESCipher.encrypt(passwordNew);
			// The dialog is shown only after encryption has succeeded, so an encryption failure
			// goes straight to the catch toast.
			showLoadingDialog();
			// The reply comes back later as AUTH_CHANGE_PASSWORD_OK or AUTH_CHANGE_PASSWORD_FAIL,
			// and both cases above dismiss the dialog.
			authLogic.doChangeLoginPassword(passwordOld, passwordNew);
		} catch (Exception e) {
			showToast(R.string.password_login_error);
			e.printStackTrace();
		}
	}
}
