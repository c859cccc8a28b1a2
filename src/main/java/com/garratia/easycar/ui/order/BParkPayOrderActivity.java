/*
 * Pays an existing parking order whose id, Park and Account all come from the Intent. The balance
 * lines are drawn at start from the passed account and redrawn after a top-up reloads the
 * accounts. The pay button sends the stored order id straight to submitOrder. Success beeps, shows
 * a dialog and closes with RESULT_OK after a second, and failure singles out an order that is
 * already finished.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.base.utils.TimerUtil;
import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.Park;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.view.dialog.PaySuccessDialog;
import com.garratia.easycar.utils.BeepManager;
import com.garratia.ucarknow.R;

/**
 * 停车缴费页面
 */
public class BParkPayOrderActivity extends OrderBaseActivity {
	private TextView tvOrderId;
	private TextView tvOrderTitle;
	private TextView tvOrderAmount;
	private TextView tvOrderCardRemain;

	private TextView tvOrderCardToUse;

	private Park park;

	private IPayLogic payLogic;
	private IUserLogic userLogic;

	private Account account;

	private PaySuccessDialog paySuccessDialog;

	/**
	 * Supplied by the caller and never changed here, so every pay press submits this same order.
	 */
	private String orderId;

	private BeepManager beep;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		park = (Park) getIntent().getSerializableExtra("park");
		orderId = getIntent().getStringExtra("orderId");
		// If this extra is missing, updateAmount draws no balance until the accounts are reloaded
		// after a top-up.
		account = (Account) getIntent().getSerializableExtra("account");
		initUI();
		// Must follow initUI, because initData and updateAmount write to the bound TextViews.
		initData();
		initDialog();

		beep = new BeepManager(this);
	}

	@Override
	protected void initLogics() {
		payLogic = getLogicByInterfaceClass(IPayLogic.class);
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.layout_order_park_pay;
	}

	@Override
	protected void initUI() {
		super.initUI();
		tvOrderId = (TextView) findViewById(R.id.order_id);
		tvOrderTitle = (TextView) findViewById(R.id.order_title);
		tvOrderAmount = (TextView) findViewById(R.id.order_amount);
		tvOrderCardRemain = (TextView) findViewById(R.id.order_card_remain);
		tvOrderCardToUse = (TextView) findViewById(R.id.order_card_touse);
	}

	private void initData() {
		try {
			if (park != null) {
				tvOrderId.setText(orderId);
				tvOrderTitle.setText(park.section);
				tvOrderAmount.setText(DataFormatter.formatWithMoney(this,
						park.amount, false));

			}
			// Sets the balance lines and the enough or not-enough state from the passed account at
			// start.
			updateAmount();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * With balance 10.00 and fee 4.00 the amount to use is 4.00 and enoughToPay runs. With balance
	 * 2.50 it is 2.50 and notEnoughToPay runs. Nothing changes if either park or account is null.
	 */
	private void updateAmount() {
		if (park != null && account != null) {
			if (account.parkingBalance >= park.amount) {
				tvOrderCardRemain.setText(String.format(
						getString(R.string.park_card_remain),
						DataFormatter.formatMoney(account.parkingBalance)));
				tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this,
						park.amount, false));
				enoughToPay();
			} else {
				tvOrderCardRemain.setText(String.format(
						getString(R.string.park_card_remain),
						DataFormatter.formatMoney(account.parkingBalance)));
				tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this,
						account.parkingBalance, false));
				notEnoughToPay();
			}
		}
	}

	private void initDialog() {
		paySuccessDialog = new PaySuccessDialog(this);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.User.USER_GET_ACCOUNTS_OK: // accounts loaded
			dismissLoadingDialog();
			AccountsResult accountResult;
			try {
				accountResult = (AccountsResult) msg.obj;
				if (accountResult != null) {
					this.account = accountResult.details;
					updateAmount();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case LogicMsg.User.USER_GET_ACCOUNTS_FAIL: // accounts failed
			dismissLoadingDialog();
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_OK: // order paid
			beep.playBeepSoundAndVibrate();
			paySuccessDialog.show();
			// Waits 1000 ms so the success dialog stays visible before the result is set and the
			// activity finishes.
			TimerUtil.putDelayTask(new Runnable() {

				@Override
				public void run() {
					dismissDialog(paySuccessDialog);
					setResult(RESULT_OK);
					finish();
				}
			}, 1000);
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_FAIL: // order payment failed
			try {
				Response.Result result = (Response.Result) msg.obj;
				// Result code ERROR_ORDER_FINISHED gets its own message. Any other result shows the returned
				// error, and an obj that is not a Response.Result falls through the catch to the
				// generic toast.
				if (result != null && result.code == ErrorMsg.ERROR_ORDER_FINISHED) {
					showToast(R.string.order_pay_error_exist);
				} else {
					showErrorMsg(msg.obj, R.string.order_pay_error);
				}

			} catch (Exception e) {
				showToast(R.string.order_pay_error);
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_do:
			try {
				// No exit step happens on this screen. The id from the Intent goes straight to
				// payment, and the outcome arrives as PAY_SUBMIT_ORDER_OK or
				// PAY_SUBMIT_ORDER_FAIL.
				payLogic.submitOrder(orderId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.order_charge_do:
			Intent intent = new Intent(this, ParkProductActivity.class);
			// Tells the top-up screen to come back here. Its RESULT_OK triggers the account reload
			// in onActivityResult.
			intent.putExtra("backToMe", true);
			startActivityForResult(intent, REQUEST_CODE_CHARGE);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		// Dismisses the success dialog whether finish comes from the back button or from the
		// delayed task.
		dismissDialog(paySuccessDialog);
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_CHARGE:
			if (resultCode == RESULT_OK) {
				// REQUEST_CODE_CHARGE is the top-up screen. On success the accounts reload, and the
				// User.USER_GET_ACCOUNTS_OK case then refreshes the balance lines.
				showLoadingDialog();
				userLogic.getAccounts();
			}
			break;

		}
	}
}
