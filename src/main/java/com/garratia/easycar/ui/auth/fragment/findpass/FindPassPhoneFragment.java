/*
 * First recovery step: takes a phone number, validates it, asks the user to confirm it in a
 * dialog, and only then requests a verification SMS through the auth logic. The number is written
 * into the shared AuthInput for the later steps. The outcome arrives as a state message, and
 * success moves the host to the next step.
 */
package com.garratia.easycar.ui.auth.fragment.findpass;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.garratia.ucarknow.R;

public class FindPassPhoneFragment extends FindPassBaseFragment {

	private EditText editPhone;
	private TextView tvGetVerify;

	// set after the first successful code request; later state messages are then ignored
	private boolean ignored = false;

	public static FindPassPhoneFragment newInstance(AuthInput authInput) {
		FindPassPhoneFragment fragment = new FindPassPhoneFragment();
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
		View v = inflater.inflate(R.layout.fragment_findpass_input_phone, null);
		initUI(v);
		initData();
		return v;
	}

	private void initUI(View v) {
		editPhone = (EditText) v.findViewById(R.id.phone_input);
		tvGetVerify = (TextView) v.findViewById(R.id.phone_verify);
		tvGetVerify.setOnClickListener(this);
	}

	private void initData() {

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.phone_verify:
			checkInput();
			break;
		}
	}

	/**
	 * An empty number and a malformed one each show their own toast and send nothing.
	 * authInput.mobile is set before the dialog opens, so it changes even if the user cancels.
	 */
	private void checkInput() {
		String phone = editPhone.getText().toString();

		if (StringUtil.isNotEmpty(phone)) {
			if (!StringUtil.isMobile(phone)) {
				showToast(com.baidu.navisdk.R.id.pickpoint_title_layout);
			} else {
				authInput.mobile = phone;
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(com.baidu.navisdk.R.id.nsdk_rg_btn_search_refresh);
				// The confirmation text is a format string filled with the typed number.
				builder.setMessage(String.format(getString(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_road_name), phone));
				builder.setPositiveButton(com.baidu.navisdk.R.id.bnav_rg_next_road_name, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoadingDialog();
						// The loading dialog shown here is dismissed only when the OK or FAIL
						// state message arrives.
						authLogic.doGetVerifySmsCode(authInput.mobile, "3");
					}
				});
				// Cancel only closes the dialog; the user can edit the number and try again.
				builder.setNegativeButton(com.baidu.navisdk.R.id.bnav_rg_remain_info_panel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create().show();
			}
		} else {
			showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_catalog);
		}
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);

		// The verify step handles the same Auth.AUTH_GET_VERIFY_OK/Auth.AUTH_GET_VERIFY_FAIL codes
		// for resends. After the first success this fragment ignores them, so a resend cannot
		// advance the flow again.
		if (!ignored) {
			switch (message.what) {
			case LogicMsg.Auth.AUTH_GET_VERIFY_OK:
				dismissLoadingDialog();
				toNext();
				ignored = true;
				break;
			case LogicMsg.Auth.AUTH_GET_VERIFY_FAIL:
				dismissLoadingDialog();
				// On failure ignored stays false, so a later attempt from this screen can still
				// advance.
				showErrorMsg(message.obj, com.baidu.navisdk.R.id.route_desc_time);
				break;
			}
		}
	}
}
