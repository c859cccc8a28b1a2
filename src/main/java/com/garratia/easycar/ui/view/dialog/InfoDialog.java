/*
 * A general information dialog built on the same pattern as the confirmation dialog, using a
 * different layout. The view is inflated in the constructor, and chained setters edit it at any
 * time. onCreate attaches it and then wires the two buttons to the ConfirmListener, with a dismiss
 * after each callback. Beyond plain text, the body can be replaced by a custom view, the text
 * colour changed, and the title bar hidden. A flag can make the back key do nothing.
 */
package com.garratia.easycar.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;

public class InfoDialog extends BaseDialog {
	private ConfirmListener mConfirmListener;
	private Context mContext;
	private View view;
	private TextView btnCancel;
	private TextView btnSubmit;
	private boolean canBack = true;

	public InfoDialog(Context context, ConfirmListener confirmListener) {
		super(context, R.string.nsdk_string_rg_nav_direction_west);
		mContext = context;
		// The inflated view is held so that every setter can work on it before onCreate attaches
		// it to the window.
		view = View.inflate(mContext, com.garratia.ucarknow.R.layout.dialog_info, null);

		setCanceledOnTouchOutside(false);
		mConfirmListener = confirmListener;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 定义Dialog布局和参数
		LinearLayout.LayoutParams dialogBtnLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		setContentView(view, dialogBtnLp);
		init(view);
	}

	public void init(View view) {
		// These lookups go through the window and need setContentView to have run first, which is
		// why onCreate calls init only after it.
		btnCancel = (TextView) findViewById(com.garratia.ucarknow.R.id.dlg_btn_cancel);
		btnSubmit = (TextView) findViewById(com.garratia.ucarknow.R.id.dlg_btn_submit);
		// 设置  ------------------ 按钮（取消）
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called first, and dismiss follows only if the dialog is still
				// showing, so a listener that already dismissed it causes no second dismiss.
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
			// With canBack false the back key is consumed here and never reaches the default
			// handling that cancels the dialog.
			if (canBack == false) {
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public InfoDialog setCanBack(boolean canBack) {
		this.canBack = canBack;
		return this;
	}

	public InfoDialog setSummary(int id) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_title_tv)).setText(id);
		return this;
	}

	public InfoDialog setSummary(String content) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_title_tv)).setText(content);
		return this;
	}

	public InfoDialog setContent(int id) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_content_tv)).setText(id);
		return this;
	}

	/**
	 * The argument is a color value passed to setTextColor, not a resource id.
	 */
	public InfoDialog setContentColor(int colorValue) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_content_tv)).setTextColor(colorValue);
		return this;
	}

	public InfoDialog setContent(String content) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_content_tv)).setText(content);
		return this;
	}

	/**
	 * Hides the default text view and appends the view inflated from the given layout to the
	 * dlg_content LinearLayout. Each call appends another child, so two calls leave two custom
	 * views stacked.
	 */
	public InfoDialog setDialogContentView(int id) {
		view.findViewById(com.garratia.ucarknow.R.id.dlg_content_tv).setVisibility(View.GONE);
		((LinearLayout) view.findViewById(com.garratia.ucarknow.R.id.dlg_content)).addView(View.inflate(mContext, id,
				null));
		return this;
	}

	/**
	 * Same as the layout-id variant but takes an already built view. The view is added as a child
	 * here, so a view that already has a parent cannot be passed in.
	 */
	public InfoDialog setDialogContentView(View content) {
		view.findViewById(com.garratia.ucarknow.R.id.dlg_content_tv).setVisibility(View.GONE);
		((LinearLayout) view.findViewById(com.garratia.ucarknow.R.id.dlg_content)).addView(content);
		return this;
	}

	public InfoDialog setCancelText(int id) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_btn_cancel)).setText(id);
		return this;
	}

	public InfoDialog setSubmitText(int id) {
		((TextView) view.findViewById(com.garratia.ucarknow.R.id.dlg_btn_submit)).setText(id);
		return this;
	}

	public InfoDialog hideCancelButton() {
		view.findViewById(com.garratia.ucarknow.R.id.dlg_btn_cancel).setVisibility(View.GONE);
		return this;
	}

	public InfoDialog hideSubmitButton() {
		view.findViewById(com.garratia.ucarknow.R.id.dlg_btn_submit).setVisibility(View.GONE);
		return this;
	}

	/**
	 * Hides both the title container and the separate view with id dlg_title_tv_sp, so the title
	 * area takes no space.
	 */
	public InfoDialog hideTitle() {
		view.findViewById(com.garratia.ucarknow.R.id.dlg_title).setVisibility(View.GONE);
		view.findViewById(com.garratia.ucarknow.R.id.dlg_title_tv_sp).setVisibility(View.GONE);
		return this;
	}

}
