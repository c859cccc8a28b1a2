/*
 * Signs a user in with an account and password, pre-filled from CarBaseConfig; the stored password
 * is decrypted with AESCipher first. doLogin checks both fields, encrypts the password and hands
 * it to the auth logic, and the result arrives in handleStateMessage. pageMode, read from the
 * loginPageMode extra, decides where a successful login or registration goes: HomeActivity, or
 * RESULT_OK back to the caller. Registration and password recovery are started for a result and
 * may return an account under "account", which refills the account field.
 */
package com.garratia.easycar.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.baidu.navisdk.R;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.home.HomeActivity;
import com.garratia.easycar.utils.AESCipher;

/**
 * 登录
 * 
 *
 */
public class LoginActivity extends CarBaseActivity {
	/**
	 * Values for the loginPageMode extra. Any other value just finishes after success.
	 */
	public static final int PAGE_MODE_TO_HOME = 0;
	public static final int PAGE_MODE_BACK_TO_ME = 1;
	
	/**
	 * Request codes that tell the two child results apart in onActivityResult.
	 */
	private static final int REQUEST_CODE_REGISTER = 1000;
	private static final int REQUEST_CODE_FIND_PASSWORD = 1001;
	
	
	private TextView tvReg;
	private TextView tvFindPassword;
	private View btnLoginDo;
	
	private EditText editAccount;
	private EditText editPassword;
	
	private IAuthLogic authLogic;
	
	private int pageMode = PAGE_MODE_TO_HOME;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_exitdialog_text);
		// Falls back to PAGE_MODE_TO_HOME when the extra is absent.
		this.pageMode = this.getIntent().getIntExtra("loginPageMode", PAGE_MODE_TO_HOME);
		
		// initUI must run before initData, which writes into the EditTexts that initUI looks up.
		initUI();
		initData();
	}

	@Override
	protected void initLogics() {
		this.authLogic = this.getLogicByInterfaceClass(IAuthLogic.class);
	}
	
	@Override
	protected int getLable() {
		return R.id.bnav_rg_rem_time_icon;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
		this.editAccount = (EditText)this.findViewById(com.garratia.ucarknow.R.id.login_input_account);
		this.editPassword = (EditText)this.findViewById(com.garratia.ucarknow.R.id.login_input_password);
		this.tvReg = (TextView)this.findViewById(com.garratia.ucarknow.R.id.login_go_reg_account);
		this.tvFindPassword = (TextView)this.findViewById(com.garratia.ucarknow.R.id.login_go_find_password);
		this.btnLoginDo = this.findViewById(com.garratia.ucarknow.R.id.login_do);
		
		this.tvReg.setOnClickListener(this);
		this.tvFindPassword.setOnClickListener(this);
		this.btnLoginDo.setOnClickListener(this);
	}
	
	private void initData() {
		this.editAccount.setText(CarBaseConfig.getAccount());
		// Places the cursor after the restored account text.
		this.editAccount.setSelection(this.editAccount.length());
		
		String password = "";
		// If decryption throws, the exception is dropped and the password field is set to the
		// empty string.
		try {
			password = AESCipher.decrypt(CarBaseConfig.getPassword());
		} catch(Exception e) {
			
		}
		this.editPassword.setText(password);
		
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case com.garratia.ucarknow.R.id.login_go_reg_account:
			this.startActivityForResult(new Intent(this, RegisterActivity.class), REQUEST_CODE_REGISTER);
			break;
			case com.garratia.ucarknow.R.id.login_go_find_password:
			this.startActivityForResult(new Intent(this, FindPasswordActivity.class), REQUEST_CODE_FIND_PASSWORD);
			break;
			case com.garratia.ucarknow.R.id.login_do:
			this.doLogin();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
			case LogicMsg.Auth.AUTH_LOGIN_OK:
			//登录成功，跳转到首页
			this.dismissLoadingDialog();
			if (pageMode == PAGE_MODE_TO_HOME) {
				this.startActivity(new Intent(this, HomeActivity.class));
				this.finish();
			} else if (pageMode == PAGE_MODE_BACK_TO_ME) {
				this.setResult(Activity.RESULT_OK);
				this.finish();
			} else {
				this.finish();
			}
			break;
		case LogicMsg.Auth.AUTH_LOGIN_FAIL:
			this.dismissLoadingDialog();
			//登录失败，提示登录失败
			this.showErrorMsg(message.obj, com.garratia.ucarknow.R.string.error_network_404);
			break;
		}
	}
	
	private String getAccountInput() {
		return this.editAccount.getText().toString();
	}
	
	private String getPasswordInput() {
		return this.editPassword.getText().toString();
	}
	
	/**
	 * 用户登录
	 */
	private void doLogin() {
		String username = this.getAccountInput();
		String password = this.getPasswordInput();
		// An empty account is checked before an empty password. Only when both pass is the loading
		// dialog shown and a request sent.
		if (StringUtil.isNullOrEmpty(username)) {
			this.showToast(R.id.map_control_panel);
		} else if (StringUtil.isNullOrEmpty(password)) {
			this.showToast(R.id.btn_pickpoint_back);
		} else {
			this.showLoadingDialog();
			try {
				// On an encryption exception, the stack trace is printed and password keeps the
				// text as typed.
				password = AESCipher.encrypt(password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// channel is "1" whether or not isMobile matches.
			String channel = "1";
			if (StringUtil.isMobile(username)) {
				channel = "1";
			}
			this.authLogic.doLogin(username, password, channel);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any exception while handling a result is caught and ignored.
		try {
			//注册
			if (requestCode == LoginActivity.REQUEST_CODE_REGISTER) {
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						String account = data.getStringExtra("account");
						if (!TextUtils.isEmpty(account)) {
							this.editAccount.setText(account);
							this.editAccount.setSelection(this.editAccount.length());
						}
						// The password field is cleared whenever data is present, even if no
						// account came back.
						this.editPassword.setText("");
					}
					// A successful registration gets the same pageMode routing as a successful
					// login, without a login request from this screen.
					if (pageMode == PAGE_MODE_TO_HOME) {
						this.startActivity(new Intent(this, HomeActivity.class));
						this.finish();
					} else if (pageMode == PAGE_MODE_BACK_TO_ME) {
						this.setResult(Activity.RESULT_OK);
						this.finish();
					} else {
						this.finish();
					}
				}
			//找回密码
			} else if (requestCode == LoginActivity.REQUEST_CODE_FIND_PASSWORD) {
				// A successful recovery only refills the account and clears the password. The user
				// stays here to sign in.
				if (resultCode == Activity.RESULT_OK) {
					//获取帐号到UI
					if (data != null) {
						String account = data.getStringExtra("account");
						if (!TextUtils.isEmpty(account)) {
							this.editAccount.setText(account);
							this.editAccount.setSelection(this.editAccount.length());
						}
						
						this.editPassword.setText("");
					}
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	
}
