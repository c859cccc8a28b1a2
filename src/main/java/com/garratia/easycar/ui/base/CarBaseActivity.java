/*
 * Provides the shared base for plain activities: top-bar wiring, toasts, error-text lookup, soft
 * keyboard control, a reusable loading dialog, a login check, logout and a shared "exit"
 * broadcast. A subclass supplies the title through getLable and calls initUI once its layout is
 * set, because initTopBar looks the bar's views up by id. Each instance registers exitReceiver in
 * onResume and drops it in onDestroy, so the "exit" broadcast sent by quit(false) finishes every
 * registered activity. The cookie kept in CarBaseConfig is the shared login state: checkLogin
 * reads it and quit clears it.
 */
package com.garratia.easycar.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.base.framework.app.BaseActivity;
import com.android.base.utils.ToastUtil;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.ui.auth.LoginActivity;
import com.garratia.easycar.ui.view.dialog.LoadingDialog;
import com.garratia.ucarknow.R;

public abstract class CarBaseActivity extends BaseActivity implements View.OnClickListener {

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
	 * Call after setContentView, since initTopBar searches the current layout; any bar view
	 * missing from that layout is skipped.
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
		v = (View) findViewById(R.id.action);
		if (v != null) {
			v.setOnClickListener(this);
		}
		
	}

	@Override
	public void onClick(View view) {
		// Only the back id is matched here, and it does nothing; subclasses override onClick to
		// handle back, action and any view wired through listenView.
		switch(view.getId()) {
		case R.id.back:
			break;
		}
	}

	/**
	 * Sends clicks of the view with this id to onClick; an id absent from the layout is ignored.
	 */
	protected void listenView(int id) {
		View v = (View) findViewById(id);
		if (v != null) {
			v.setOnClickListener(this);
		}
	}
	
	/**
	 * Searches only below parent, which must not be null; a missing id is ignored.
	 */
	protected void listenView(View parent, int id) {
		View v = (View) parent.findViewById(id);
		if (v != null) {
			v.setOnClickListener(this);
		}
	}

	public void showToast(int resid) {
		ToastUtil.show(this, resid);
	}
	
	public void showToast(String message) {
		ToastUtil.show(this, message);
	}
	
	/**
	 * Takes the code from a Response.Result (code) or a CarBaseModel (status) and maps it through
	 * showErrorMsg(int, int); null or any other type uses code 0, so defaultid shows unless
	 * ErrorMsg has text for 0.
	 */
	protected void showErrorMsg(Object object, int defaultid) {
		if (null != object) {
			if (object instanceof Response.Result) {
				Response.Result result = (Response.Result) object;
				showErrorMsg(result.code, defaultid);
				return;
			} else if (object instanceof CarBaseModel) {
				CarBaseModel result = (CarBaseModel) object;
				showErrorMsg(result.status, defaultid);
				return;
			}
			
		}
		showErrorMsg(0, defaultid);
	}
	
	/**
	 * A lookup result of 0 means no mapped text, so defaultid is toasted instead; for example, a
	 * code ErrorMsg does not know yields defaultid.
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
			
			// Hides only when this view is the active input target, so a keyboard serving another
			// view is left alone.
			if (isActive) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * The cookie is cleared in both branches, so checkLogin reports logged out afterwards. With
	 * toLogin the stored password is also cleared and the login page opens by its intent action;
	 * otherwise the exit broadcast finishes every registered activity, this one included.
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
	
	/**
	 * unregisterReceiver throws IllegalArgumentException when the receiver is not registered, for
	 * example if onResume never ran before onDestroy; that case is ignored here.
	 */
	private void uninitExitReceiver() {
		try {
			unregisterReceiver(exitReceiver);
		} catch (Exception e) {}
	}
	
	/** 发送退出广播消息 */
	private void sendExitBroadcast() {
		Intent intent = new Intent();
		intent.setAction("exit");
		// Sent through the application context; every receiver registered for "exit" gets it, so
		// all activities of these base classes that registered it finish.
		getApplicationContext().sendBroadcast(intent);
	}
	
	protected void dismissDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
	
	/**
	 * Created on first show with this activity as its context, then reused by both
	 * showLoadingDialog overloads.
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
		
		// A null or empty cookie counts as logged out. The login page opens in
		// PAGE_MODE_BACK_TO_ME, and false tells the caller to stop.
		if (TextUtils.isEmpty(CarBaseConfig.getCookie())) {
			
			startActivity(new Intent("com.garratia.ucarknow.page.login")
					.putExtra("loginPageMode", LoginActivity.PAGE_MODE_BACK_TO_ME));
			
			isLogin = false;
		}
		
		return isLogin;
	}
	

	
	/** 创建通用dialog **/
	protected AlertDialog createAlertDialog(
			DialogInterface.OnClickListener positive,
			DialogInterface.OnClickListener negative,
			int content_message_id,
			int ok_string_id,
			int cancel_string_id) {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);						
		
		builder.setTitle(com.baidu.navisdk.R.id.nsdk_rg_space_search_via_ic);
		builder.setMessage(content_message_id);
		// A button is added only when its listener is non-null, so passing both as null gives a
		// dialog with no buttons and, with outside taps disabled below, no way to dismiss it by
		// touch.
		if (positive != null) {
			builder.setPositiveButton(ok_string_id, positive);
		}
		
		if (negative != null) {
			builder.setNegativeButton(cancel_string_id, negative);
		}
		
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		
		return dialog;
	}

}
