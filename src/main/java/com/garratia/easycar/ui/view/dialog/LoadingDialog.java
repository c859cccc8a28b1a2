/*
 * Builds a title-less dialog from dialog_loading and keeps its text view, so the message can be
 * changed by resource id before or between shows.
 */
package com.garratia.easycar.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.garratia.ucarknow.R;

/**
 * 加载中对话框：转圈和一行文字，点外部不关闭。可反复 show/dismiss。
 */
public class LoadingDialog extends Dialog {

	private TextView tvContent;

	public LoadingDialog(Context context) {
		super(context);
		// This must come before setContentView; Android refuses window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_loading);
		// The window background is made transparent so only the layout's own drawing shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setCanceledOnTouchOutside(false);
		tvContent = (TextView) findViewById(R.id.loading_dialog_content);
	}

	public void setContent(int resId) {
		tvContent.setText(resId);
	}
}
