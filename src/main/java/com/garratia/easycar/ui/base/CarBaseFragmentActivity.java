/*
 * Gives FragmentActivity subclasses the base services of CarBaseActivity: top-bar wiring, toasts,
 * error lookup, keyboard control, a loading dialog, logout and the shared "exit" broadcast.
 * Registering exitReceiver in onResume and dropping it in onDestroy lets quit(false) finish these
 * activities together with those of CarBaseActivity. The differences are that the top bar wires
 * only back and the title, showErrorMsg maps only Response.Result codes, and checkLogin starts the
 * login page for a result with request code 5000 so a subclass can react in onActivityResult.
 */
package com.garratia.easycar.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.base.framework.app.BaseFragmentActivity;
import com.android.base.utils.ToastUtil;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.ui.auth.LoginActivity;
import com.garratia.easycar.ui.view.dialog.LoadingDialog;
import com.garratia.ucarknow.R;

public abstract class CarBaseFragmentActivity extends BaseFragmentActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		/** 注册退出广播 */
		initExitReceiver();
	}

	@Override
	protected void onDestroy() {
		/** 取消注册退出广播 */
		uninitExitReceiver();
		
		super.onDestroy();
	}
	
	/**
	 * String resource id that initTopBar puts in tv_title; each subclass must supply one.
	 */
	protected abstract int getLable();
	/**
	 * Call after setContentView, since the bar's views are found in the current layout; a missing
	 * view is skipped.
	 */
	protected void initUI() { 
		initTopBar(); 
	}

	private void initTopBar() {
		View v = (View) findViewById(R.id.back);
		if (v != null) {
			v.setOnClickListener(this);
		}
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		if (tvTitle != null) {
			tvTitle.setText(getLable());
		}
	}

	@Override
	public void onClick(View view) {
		// Only back is matched, with no action; subclasses override this to handle their own
		// clicks.
		switch(view.getId()) {
		case R.id.back:
			break;
		}
	}

	protected void showToast(int resid) {
		ToastUtil.show(this, resid);
	}
	
	protected void showToast(String message) {
		ToastUtil.show(this, message);
	}
	
	/**
	 * A CarBaseModel is not recognised here, so it and any non-Result object, including null, fall
	 * through to code 0 and usually show defaultid.
	 */
	protected void showErrorMsg(Object object, int defaultid) {
		if (null != object) {
			if (object instanceof Response.Result) {
				Response.Result result = (Response.Result) object;
				showErrorMsg(result.code, defaultid);
				return;
			} 
		}
		
		showErrorMsg(0, defaultid);
	}
	
	/**
	 * A lookup result of 0 means no mapped text, so defaultid is toasted.
	 */
	protected void showErrorMsg(int errorCode, int defaultid) {
		int resid = ErrorMsg.getErrorMsgID(errorCode);
		ToastUtil.show(this, resid != 0 ? resid : defaultid);
	}
	
	/**
	 * 显示软键盘
	 * @param view
	 */
	protected void showSoftInput(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(view, 0);
		}
	}
	
	/**
	 * 影藏软键盘
	 * @param view
	 */
	protected void hideSoftInput(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			boolean isActive = inputMethodManager.isActive(view);
			
			// Hides only when this view holds input, so another view's keyboard is untouched.
			if (isActive) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Clears the cookie in both branches; with toLogin it also clears the password and opens the
	 * login page, otherwise it broadcasts "exit" so every registered activity finishes.
	 */
	protected void quit(boolean toLogin) {
		CarBaseConfig.setCookie(null);
		if (toLogin) {
			CarBaseConfig.setPassword(null);
			startActivity(new Intent("com.garratia.ucarknow.page.login"));
		} else {
			sendExitBroadcast();
		}
	}
	
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
	}
	
	// 关闭当前activity
	private BroadcastReceiver exitReceiver = new BroadcastReceiver() {
		
		// Finishes the activity that registered the receiver (hosts differ in the context they pass).
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	private void initExitReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("exit");
		registerReceiver(exitReceiver, filter);
	}
	
	private void uninitExitReceiver() {
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered, for example if onResume never ran; the exception is ignored.
			unregisterReceiver(exitReceiver);
		} catch (Exception e) {}
	}
	
	/** 发送退出广播消息 */
	private void sendExitBroadcast() {
		Intent intent = new Intent();
		intent.setAction("exit");
		// Sent through the application context so activities of both base classes registered for
		// "exit" receive it.
		getApplicationContext().sendBroadcast(intent);
	}
	
	protected void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Created on first show with this activity as its context and reused by both overloads.
	 */
	private LoadingDialog mLoadingDialog;
	
	protected void showLoadingDialog() {

		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		
		mLoadingDialog.show();
	}
	
	protected void showLoadingDialog(int resId) {
		if (mLoadingDialog == null) {
			mLoadingDialog = new LoadingDialog(this);
		}
		
		mLoadingDialog.setContent(resId);
		mLoadingDialog.show();
	}
	
	/**
	 * Does nothing if no loading dialog was ever created.
	 */
	protected void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
		}
	}
	
	/**
	 * 登录验证
	 * @return 登录标示
	 */
	protected boolean checkLogin() {
		boolean isLogin = true;
		
		// A null or empty cookie counts as logged out. Login opens in PAGE_MODE_BACK_TO_ME, and
		// its result arrives in onActivityResult with request code 5000; false tells the caller to
		// stop.
		if (TextUtils.isEmpty(CarBaseConfig.getCookie())) {
			
			startActivityForResult(new Intent("com.garratia.ucarknow.page.login")
					.putExtra("loginPageMode", LoginActivity.PAGE_MODE_BACK_TO_ME), 5000);
			
			isLogin = false;
		}
		
		return isLogin;
	}
	

}
