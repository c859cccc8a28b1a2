/*
 * A two-button confirmation dialog whose title, text and button labels are set through chained
 * setters before or after showing. The view is inflated in the constructor, so the setters can
 * write to it at once. onCreate attaches it and only then wires the buttons. Either button calls
 * the matching ConfirmListener method and then dismisses. A flag can block the back key so the
 * user must pick a button.
 */
package com.garratia.easycar.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class ConfirmDialog extends BaseDialog {
	private ConfirmListener mConfirmListener;
	private Context mContext;
	private View view;
	private TextView btnCancel;
	private TextView btnSubmit;
	/**
	 * When false, onKeyDown swallows the back key so the dialog cannot be dismissed with it.
	 */
	private boolean canBack = true;

	public ConfirmDialog(Context context, ConfirmListener confirmListener) {
		super(context, R.string.nsdk_string_rg_nav_direction_west);
		mContext = context;
		// The inflated view is kept so the setters can reach its children before onCreate has
		// attached it.
		view = View.inflate(mContext, com.garratia.ucarknow.R.layout.dialog_confirm, null);

		// Touches outside the window do not cancel the dialog; it closes through the buttons, or
		// through back while canBack is true.
		setCanceledOnTouchOutside(false);
		mConfirmListener = confirmListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定义Dialog布局和参数
		LinearLayout.LayoutParams dialogBtnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// The content view is attached with wrap-content width and height.
		setContentView(view, dialogBtnLp);
		init(view);
	}

	public void init(View view) {
		// These lookups go through the dialog window, so they find the buttons only after
		// setContentView has run; init therefore belongs after it in onCreate.
		btnCancel = (TextView) findViewById(com.garratia.ucarknow.R.id.dlg_btn_cancel);
		btnSubmit = (TextView) findViewById(com.garratia.ucarknow.R.id.dlg_btn_submit);
		// 设置  ------------------ 按钮（取消）
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback runs before dismiss, so the listener still sees the dialog as
				// showing.
				if (mConfirmListener != null) {
					mConfirmListener.onCancel();
				}
				if (isShowing()) {
					dismiss();
				}
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mConfirmListener != null) {
					mConfirmListener.onSubmit();
				}
				if (isShowing()) {
					dismiss();
				}
			}
		});
	}

	// 接口监听器，支持对确定和取消按钮的回调
	public interface ConfirmListener {
		void onSubmit();
		void onCancel();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true marks the back key as handled, so the default cancel never runs.
			if (canBack == false) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public ConfirmDialog setCanBack(boolean canBack) {
		this.canBack = canBack;
		return this;
	}

	/**
	 * Each setter looks up its child in the kept view and returns this, so calls can be chained,
	 * e.g. new ConfirmDialog(ctx, l).setSummary(id).hideCancelButton().show().
	 */
	public ConfirmDialog setSummary(int id) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_title)).setText(id);
		return this;
	}

	public ConfirmDialog setSummary(String content) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_title)).setText(content);
		return this;
	}

	public ConfirmDialog setContent(int id) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_content)).setText(id);
		return this;
	}

	public ConfirmDialog setContent(String content) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_content)).setText(content);
		return this;
	}
	
	public ConfirmDialog setCancelText(int id) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_btn_cancel)).setText(id);
		return this;
	}
	
	public ConfirmDialog setSubmitText(int id) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_btn_submit)).setText(id);
		return this;
	}

	public ConfirmDialog hideCancelButton() {
		view.findViewById(com.garratia.ucarknow.R.id.dlg_btn_cancel).setVisibility(View.GONE);
		return this;
	}

	public ConfirmDialog hideSubmitButton() {
		view.findViewById(com.garratia.ucarknow.R.id.dlg_btn_submit).setVisibility(View.GONE);
		return this;
	}
}
