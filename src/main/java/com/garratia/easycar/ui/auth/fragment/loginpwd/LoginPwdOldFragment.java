/*
 * First step of changing the login password. The typed current password is encrypted and compared
 * with the one stored in CarBaseConfig, all on the device, with no request sent. A match asks the
 * host to show step 2. A mismatch or an encryption error shows a toast and keeps this step open. A
 * checkbox, or a tap on its label, switches the field between shown and masked text.
 */
package com.garratia.easycar.ui.auth.fragment.loginpwd;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.utils.AESCipher;
import com.garratia.ucarknow.R;

public class LoginPwdOldFragment extends LoginPwdBaseFragment {


	/***************************** 生命周期 ***************************/

	private EditText editPassword;
	private CheckBox checkSee;

	public static LoginPwdOldFragment newInstance() {
		LoginPwdOldFragment fragment = new LoginPwdOldFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_modifyloginpwd_input_old,
				null);
		initUI(v);
		return v;
	}

	private void initUI(View v) {
		editPassword = (EditText) v.findViewById(R.id.password_edit_input_old);
		checkSee = (CheckBox) v.findViewById(R.id.password_see);
		// Tapping the label toggles the checkbox, which fires the listener below.
		v.findViewById(R.id.phone_see_text).setOnClickListener(this);
		v.findViewById(R.id.password_next).setOnClickListener(this);
		checkSee
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checked shows the password text, and unchecked masks it again.
						if (isChecked) {
							editPassword
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							editPassword
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					}
				});
	}

	/***************************** 接口访问 ***************************/

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.phone_see_text: {
			checkSee.setChecked(!checkSee.isChecked());
			break;
		}
		case R.id.password_next:
			checkOldPwd();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty field stops here with a prompt, before any encryption runs.
	 */
	private void checkOldPwd() {
		String input = editPassword.getText().toString();
		if (TextUtils.isEmpty(input)) {
			showToast(R.string.password_login_assert_input_old);
			return;
		}
		try {
			// The stored password is compared as ciphertext, so this match works only because
			// encrypt returns the same output each time it gets the same input.
			input = AESCipher.encrypt(input);
			if (input.equals(CarBaseConfig.getPassword())) {
				// Step 2 is passed to the host listener. If no listener is attached, nothing
				// happens.
				toNext(2);
			} else {
				showToast(R.string.password_login_assert_input_old_error);
			}
		} catch (Exception e) {
			// An exception from encryption lands here with a generic error toast, and the step
			// stays open.
			showToast(R.string.password_login_error);
			e.printStackTrace();
		}
	}

}
