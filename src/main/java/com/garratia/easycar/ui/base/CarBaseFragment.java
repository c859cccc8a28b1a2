/*
 * Gives fragments the same helpers as the activity base classes: toasts, error messages, soft
 * keyboard control, a lazily created loading dialog and a login check. Every helper reaches the
 * host through getActivity(), so they only work while the fragment is attached. initLogics and
 * onClick are empty hooks for subclasses to fill.
 */
package com.garratia.easycar.ui.base;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.base.framework.app.BaseFragment;
import com.android.base.utils.ToastUtil;
import com.baidu.navisdk.util.common.StringUtils;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.CarBaseModel;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.ui.auth.LoginActivity;
import com.garratia.easycar.ui.view.dialog.LoadingDialog;

public class CarBaseFragment extends BaseFragment implements View.OnClickListener {

	protected void showToast(int resid) {
		ToastUtil.show(getActivity(), resid);
	}
	
	protected void showToast(String message) {
		ToastUtil.show(getActivity(), message);
	}
	
	/**
	 * Unlike the activity versions, a CarBaseModel shows its own message text, or defaultid when
	 * that text is empty; only a Response.Result goes through the code lookup, and null or any
	 * other type uses code 0.
	 */
	protected void showErrorMsg(Object object, int defaultid) {
		if (null != object) {
			if (object instanceof Response.Result) {
				Response.Result result = (Response.Result) object;
				showErrorMsg(result.code, defaultid);
				return;		
			} else if (object instanceof CarBaseModel) {			
				CarBaseModel result = (CarBaseModel) object;
				if (StringUtils.isEmpty(result.message)) {
					ToastUtil.show(getActivity(), defaultid);
				} else {
					ToastUtil.show(getActivity(), result.message);
				}
				return;
			}
		}
		
		showErrorMsg(0, defaultid);
	}
	
	/**
	 * A lookup result of 0 means ErrorMsg has no text for the code, so defaultid is toasted.
	 */
	protected void showErrorMsg(int errorCode, int defaultid) {
		int resid = ErrorMsg.getErrorMsgID(errorCode);
		ToastUtil.show(getActivity(), resid != 0 ? resid : defaultid);
	}
	
	/**
	 * 显示软键盘
	 * @param view
	 */
	protected void showSoftInput(View view) {
		// The service is fetched from the host activity, so this needs an attached fragment.
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.showSoftInput(view, 0);
		}
	}
	
	/**
	 * 影藏软键盘
	 * @param view
	 */
	protected void hideSoftInput(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			boolean isActive = inputMethodManager.isActive(view);
			
			// Hides only when this view is the active input target, leaving a keyboard serving
			// another view alone.
			if (isActive) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	@Override
	protected void initLogics() {
		
	}

	@Override
	public void onClick(View v) {
		
	}
	
	/**
	 * Created on first show with the host activity as its context and reused by both overloads
	 * afterwards.
	 */
	private LoadingDialog mLoadingDialog;
	
    protected void showLoadingDialog() {

        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
        }

        mLoadingDialog.show();
    }
    
    protected void showLoadingDialog(int resId) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(getActivity());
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
		
		// An empty cookie means logged out. Login opens in PAGE_MODE_BACK_TO_ME with no result
		// callback, and false tells the caller to stop.
		if (TextUtils.isEmpty(CarBaseConfig.getCookie())) {
			
			startActivity(new Intent("com.garratia.ucarknow.page.login")
					.putExtra("loginPageMode", LoginActivity.PAGE_MODE_BACK_TO_ME));
			
			isLogin = false;
		}
		
		return isLogin;
	}
}
