/*
 * Shows the fixed pay-success layout in a dialog with a preset theme and no logic or listeners of
 * its own.
 */
package com.garratia.easycar.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;

import com.baidu.navisdk.R;

public class PaySuccessDialog extends BaseDialog {

	public PaySuccessDialog(Context context) {
		super(context, R.string.nsdk_string_rg_nav_direction_west);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.garratia.ucarknow.R.layout.dialog_pay_success);
	}
}
