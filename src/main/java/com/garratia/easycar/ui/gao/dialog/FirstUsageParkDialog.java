/*
 * Shows a full-screen first-use hint: onCreate inflates the layout, makes a tap on the image close
 * the dialog, then stretches the window to the Activity's display size, anchored top-left. Tapping
 * outside the content also cancels it.
 */
package com.garratia.easycar.ui.gao.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.navisdk.R;

public class FirstUsageParkDialog extends Dialog {
	ImageView image;
	/**
	 * Kept as an Activity because setLocation needs its WindowManager to read the display size.
	 */
	Activity context;

	public FirstUsageParkDialog(Activity context, int theme) {
		super(context, R.string.nsdk_string_rg_its_real_offline);
		this.context = context;
	}

	/**
	 * Instantiates a new dialog with the default style
	 * 
	 * @param context
	 */
	public FirstUsageParkDialog(Activity context) {
		super(context);
		this.context = context;
	}

	/**
	 * Sets up the dialog when it is created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.garratia.ucarknow.R.layout.dialog_first_usage_park_alert);

		// init must follow setContentView, because findViewById finds nothing until the layout is
		// inflated.
		init();
		// 设置window属性
		setLocation();
		// 设置可取消
		setCanceledOnTouchOutside(true);
	}

	private void init() {
		image = (ImageView) findViewById(com.garratia.ucarknow.R.id.first_login_alert);

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * 设置window属性
	 */
	private void setLocation() {
		Window window = FirstUsageParkDialog.this.getWindow();
		WindowManager windowManager = context.getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置位置
		window.setGravity(Gravity.LEFT | Gravity.TOP);
		// 铺满整个屏幕
		lp.width = display.getWidth();
		lp.height = display.getHeight();
		window.setAttributes(lp);

	}
}
