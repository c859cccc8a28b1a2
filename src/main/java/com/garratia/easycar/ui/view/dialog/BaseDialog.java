/*
 * Base class for the app's dialogs. The one-argument constructor supplies a fixed theme id, and
 * the helpers show toasts using the dialog's own context.
 */
package com.garratia.easycar.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.android.base.utils.ToastUtil;
import com.baidu.navisdk.R;

public class BaseDialog extends Dialog {
	public BaseDialog(Context context) {
		super(context, R.string.nsdk_string_rg_nav_direction_south);
	}

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}

	public void showToast(int resId) {
		ToastUtil.show(getContext(), resId);
	}

	public void showToast(String msg) {
		ToastUtil.show(getContext(), msg);
	}
}
