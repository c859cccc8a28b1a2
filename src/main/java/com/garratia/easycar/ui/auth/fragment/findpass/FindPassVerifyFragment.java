/*
 * Second recovery step: shows the phone number from the shared AuthInput, takes the SMS code, and
 * asks the auth logic to check it. A good code moves the host to the next step. A TextCountDown is
 * the resend control: it counts down 60 seconds while disabled and becomes clickable again on
 * finish. Resends come back as the same message codes the phone step uses.
 */
package com.garratia.easycar.ui.auth.fragment.findpass;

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
import com.garratia.ucarknow.R;

public class FindPassVerifyFragment extends FindPassBaseFragment {

	private TextView tvPhone;
	private EditText editVerify;
	private TextCountDown tvVerifyRodo;
	private TextView tvNext;

	/**
	 * Blocks a second resend while one is pending. Either result, Auth.AUTH_GET_VERIFY_OK or
	 * Auth.AUTH_GET_VERIFY_FAIL, clears it.
	 */
	private boolean requestVerifyCoding = false;
	
	public static FindPassVerifyFragment newInstance(AuthInput authInput) {
		FindPassVerifyFragment fragment = new FindPassVerifyFragment();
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
		View v = inflater.inflate(R.layout.fragment_findpass_input_verifycode, null);
		initUI(v);
		initData();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stops the running countdown so its ticks end once the view is gone.
		if (tvVerifyRodo != null)
			tvVerifyRodo.cancel();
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
				// Disabled on every tick, so a resend is only possible after onFinish. The label
				// shows whole seconds: 45500 ms left gives 45500 / 1000 = 45 by long division.
				tvVerifyRodo.setEnabled(false);
				tvVerifyRodo.setText(String.format(getString(com.baidu.navisdk.R.id.tts_message), millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				tvVerifyRodo.setEnabled(true);
				tvVerifyRodo.setText(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_image);
			}
		});
	}

	private void initData() {
		tvPhone.setText(authInput.mobile);

		tvVerifyRodo.setText(com.baidu.navisdk.R.id.tts_downloading_progress_bar);
		// 60 * 1000 = 60000 ms; the countdown starts as soon as the view is built, with no click
		// needed.
		tvVerifyRodo.start(60 * 1000);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);

		switch (message.what) {
		case LogicMsg.Auth.AUTH_GET_VERIFY_OK:
			requestVerifyCoding = false;
			// A successful resend restarts the full 60-second window.
			tvVerifyRodo.start(60 * 1000);
			break;
		case LogicMsg.Auth.AUTH_GET_VERIFY_FAIL:
			requestVerifyCoding = false;
			// On failure the countdown stops and the retry label is put back.
			tvVerifyRodo.cancel();
			tvVerifyRodo.setText(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_carpos_image);
			showErrorMsg(message.obj, com.baidu.navisdk.R.id.route_desc_time);
			break;
		case LogicMsg.Auth.AUTH_CHECK_VERIFY_OK:
			toNext();
			break;
		case LogicMsg.Auth.AUTH_CHECK_VERIFY_FAIL:
			showErrorMsg(message.obj, com.baidu.navisdk.R.id.end_image);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.verify_redo:
			getVerifyCode();
			break;
		case R.id.verify_next:
			checkVerify();
			break;
		}
	}
	
	/**
	 * An empty code does nothing, with no toast or request. The code is also stored in the shared
	 * authInput.
	 */
	private void checkVerify() {
		String verify = editVerify.getText().toString();
		if (StringUtil.isNotEmpty(verify)) {
			authInput.verify = verify;
			authLogic.doCheckVerifySmsCode(authInput.mobile, "3", verify);
		}
	}
	
	private void getVerifyCode() {
		if (!requestVerifyCoding) {
			requestVerifyCoding = true;
			// The label is set before the request; the flag is cleared only in handleStateMessage.
			tvVerifyRodo.setText(com.baidu.navisdk.R.id.tts_downloading_progress_bar);
			authLogic.doGetVerifySmsCode(authInput.mobile, "3");
		}
	}

	@Override
	public void reActive() {
		super.reActive();
		tvPhone.setText(authInput.mobile);
	}
}
