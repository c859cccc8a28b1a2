/*
 * Final recovery step: takes a new password twice, validates it, encrypts it, and asks the auth
 * logic to reset the password for the mobile held in the shared AuthInput. The result comes back
 * as a state message. On success the fragment hands the mobile number to the host through
 * toResult; on failure it shows an error and stays. A checkbox switches both fields between plain
 * and masked text.
 */
package com.garratia.easycar.ui.auth.fragment.findpass;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.utils.AESCipher;
import com.garratia.ucarknow.R;

public class FindPassPasswordFragment extends FindPassBaseFragment {

	private EditText editPassword;
	private EditText editPassword_r;

	private TextView tvNext;

	/**
	 * The AuthInput goes into the arguments under "input", which FindPassBaseFragment.onCreate
	 * reads back.
	 */
	public static FindPassPasswordFragment newInstance(AuthInput authInput) {
		FindPassPasswordFragment fragment = new FindPassPasswordFragment();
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
		View v = inflater.inflate(R.layout.fragment_findpass_input_password, null);
		initUI(v);
		initData();
		return v;
	}

	private void initUI(View v) {
		editPassword = (EditText) v.findViewById(R.id.password_input);
		editPassword_r = (EditText) v.findViewById(R.id.password_input_r);
		tvNext = (TextView) v.findViewById(R.id.password_next);
		tvNext.setOnClickListener(this);

		CheckBox display_pass = (CheckBox) v.findViewById(R.id.display_pass);
		display_pass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Both fields switch together; unchecking brings back the password variation,
				// which masks the text again.
				if (isChecked) {
					editPassword.setInputType(InputType.TYPE_CLASS_TEXT);
					editPassword_r.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					editPassword_r.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
	}

	private void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);

		switch (message.what) {
		// The account handed to the host is authInput.mobile, the number entered in the phone
		// step.
		case LogicMsg.Auth.AUTH_RESET_PASSWORD_OK:
			dismissLoadingDialog();
			showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv1);
			toResult(authInput.mobile);
			break;
		case LogicMsg.Auth.AUTH_RESET_PASSWORD_FAIL:
			dismissLoadingDialog();
			showErrorMsg(message.obj, com.baidu.navisdk.R.id.route_desc_distance_unit);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.password_next:
			checkInput();
			break;
		}
	}

	/**
	 * Checks run in order: empty, then StringUtil.checkPassword, then equality with the repeat
	 * field; only the first failing check shows a toast. A non-empty password that passes the
	 * format check but differs from the repeat shows the mismatch toast and sends nothing.
	 */
	private void checkInput() {
		String password = editPassword.getText().toString();
		String passwordR = editPassword_r.getText().toString();

		if (StringUtil.isNotEmpty(password)) {
			if (!StringUtil.checkPassword(password)) {
				showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_btn_back);
			} else if (!password.equals(passwordR)) {
				showToast(com.baidu.navisdk.R.id.tv_start_navi);
			} else {
				authInput.password = password;
				doFindPassword();
			}
		} else {
			showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_gas_station_btn);
		}
	}

	/**
	 * authInput.password is overwritten in place with the encrypted value. If encryption throws,
	 * neither the loading dialog nor the request happens, because both come after the encrypt
	 * call.
	 */
	private void doFindPassword() {
		try {
			authInput.password = AESCipher.encrypt(authInput.password);
			showLoadingDialog();
			authLogic.doResetPassword(authInput);
		} catch (Exception e) {
			showToast(com.baidu.navisdk.R.id.route_desc_distance_unit);
			e.printStackTrace();
		}

	}
}
