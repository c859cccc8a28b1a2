/*
 * Account security screen that shows the stored mobile number and opens the change-password
 * screen. The number is read in onResume, not onCreate, so it is refreshed each time the screen
 * comes back to the foreground.
 */
package com.garratia.easycar.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.ui.auth.ModifyLoginPwdActivity;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

/**
 * 账户安全：显示绑定的手机号，进入修改登录密码。
 */
public class AccountSafeActivity extends CarBaseActivity {

	private TextView tvMobile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_safe);
		// initUI runs after setContentView because it looks up views in that layout.
		initUI();
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected int getLable() {
		return R.string.account_safe;
	}

	@Override
	protected void initUI() {
		super.initUI();
		listenView(R.id.item_login_password);
		// tvMobile must be assigned here, because onResume runs after onCreate and writes to it.
		tvMobile = (TextView) findViewById(R.id.item_mobile_detail);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 登录账号就是手机号，没有单独保存的手机号时显示账号
		String mobile = CarBaseConfig.getString(CarBaseConfig.USER_MOBILE);
		// isEmpty treats both a missing value and an empty string as absent, so the account is
		// shown in either case.
		if (TextUtils.isEmpty(mobile)) {
			mobile = CarBaseConfig.getAccount();
		}
		tvMobile.setText(mobile);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.item_login_password:
			startActivity(new Intent(this, ModifyLoginPwdActivity.class));
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
