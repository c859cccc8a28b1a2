/*
 * Shows the fee for a parked car passed in the Intent and, after a confirm popup, ends the parking
 * session and pays for the order that results. When a BParkInput extra is present the confirm goes
 * through easyBPark with its road name and user, and otherwise through outBPark with the park id
 * and operator. Both success messages store the returned order id and pass it to submitOrder, and
 * a later confirm with an id already stored calls only submitOrder. A paid order beeps, shows the
 * success dialog and closes with RESULT_OK a second later. Topping up from the charge button
 * reloads the accounts and redraws the balance lines.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.base.utils.TimerUtil;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.BParkInput;
import com.garratia.easycar.api.model.BParkOutResult;
import com.garratia.easycar.api.model.Park;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.gao.dialog.ParkPopDialog;
import com.garratia.easycar.ui.view.dialog.PaySuccessDialog;
import com.garratia.easycar.utils.BeepManager;
import com.garratia.ucarknow.R;

/**
 * 停车缴费页面
 */
public class B2ParkPayOrderActivity extends OrderBaseActivity {
	private TextView tvOrderId;
	private TextView tvOrderTitle;
	private TextView tvOrderAmount;
	private TextView tvOrderCardRemain;

	private TextView tvOrderCardToUse;

	/**
	 * Required: without it onCreate finishes at once.
	 */
	private Park park;

	private IPayLogic payLogic;
	private IUserLogic userLogic;

	private Account account;

	private PaySuccessDialog paySuccessDialog;

	/**
	 * Empty until an exit call succeeds. Once set, the confirm button pays this order again
	 * instead of repeating the exit step.
	 */
	private String orderId;

	private BeepManager beep;

	/**
	 * Road name and user for the easy path, and present only in that mode.
	 */
	private BParkInput parkInput;



	ParkPopDialog dialog = null;

	/**
	 * Balance shown by initData. After a top-up the reloaded account is shown instead.
	 */
	private double cardBalance;


	/**
	 * Chosen once in onCreate from whether the bParkInput extra was passed, and read only by the
	 * confirm listener.
	 */
	private boolean easyMode = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		park = (Park) getIntent().getSerializableExtra("park");
		parkInput = (BParkInput) getIntent().getSerializableExtra("bParkInput");
		// The balance arrives as a double under the "account" key and is 0 when that extra is
		// absent.
		cardBalance =getIntent().getDoubleExtra("account",0);
		if (park == null) {
			finish();
		} else {
			if (this.parkInput!=null){
				easyMode = true;
			}
			// The TextViews must be bound before initData writes to them.
			initUI();
			initData();
			initDialog();

			beep = new BeepManager(this);
		}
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
		// The order id row stays hidden because no id exists until the exit call returns.
		findViewById(R.id.order_id_view).setVisibility(View.GONE);
	}

	private void initData() {
		try {
			if (park != null) {

				tvOrderId.setText(orderId);
				tvOrderTitle.setText(park.section);
				tvOrderAmount.setText(DataFormatter.formatWithMoney(this,
						park.amount, false));

			}
			String amountRemain = DataFormatter.formatMoney(cardBalance);
			tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), amountRemain));
			String amountPay = DataFormatter.formatWithMoney(this,park.amount, false);
			// The amount to use is shown with a leading minus. Unlike updateAmount, this step
			// makes no enough-or-not check and leaves the pay buttons as they are.
			tvOrderCardToUse.setText("-" + amountPay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only after accounts reload. With balance 8.00 and fee 5.00 it shows 5.00 to use and
	 * calls enoughToPay. With balance 3.00 and fee 5.00 it shows the whole 3.00 and calls
	 * notEnoughToPay.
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
		case LogicMsg.Pay.PAY_PARK_OUT_OK: // park exit succeeded
			dismissLoadingDialog();
			// The exit path clears the last park id and start time saved for the current account
			// before payment starts. The easy path below leaves them as they are.
			CarBaseConfig.setLastParkID(CarBaseConfig.getAccount(), "");
			CarBaseConfig.setLastParkStartTime(CarBaseConfig.getAccount(), 0);
			BParkOutResult parkResult = (BParkOutResult) msg.obj;
			if (parkResult != null) {
				this.orderId = parkResult.orderid;
				payLogic.submitOrder(parkResult.orderid);
			}
			break;
		case LogicMsg.Pay.PAY_PARK_OUT_FAIL: // park exit failed
			dismissLoadingDialog();
			showErrorMsg(msg.obj, R.string.error_network_404);
			break;

		case LogicMsg.Pay.PAY_PARK_EASY_OK: // easy park succeeded
			dismissLoadingDialog();
			BParkOutResult parkResult2 = (BParkOutResult) msg.obj;
			if (parkResult2 != null) {
				this.orderId = parkResult2.orderid;
				payLogic.submitOrder(parkResult2.orderid);
			}
			break;
		case LogicMsg.Pay.PAY_PARK_EASY_FAIL: // easy park failed
			dismissLoadingDialog();
			showErrorMsg(msg.obj, R.string.error_network_404);
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_OK: // order paid
			beep.playBeepSoundAndVibrate();
			paySuccessDialog.show();
			// The 1000 ms delay keeps the success dialog on screen for a second before the
			// activity closes with RESULT_OK.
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
			View.OnClickListener confirmListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// An empty id means the exit or easy call has not yet succeeded on this
						// screen.
						if (TextUtils.isEmpty(orderId)) {
							if (easyMode) {
								showLoadingDialog();
								payLogic.easyBPark(parkInput.roadName,
										parkInput.user,park.plate,park.amount);
							} else {
								showLoadingDialog();
								payLogic.outBPark(park.id, park.opUser,park.amount
								);

							}
						} else {
							// This retry path shows no loading dialog.
							payLogic.submitOrder(orderId);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			View.OnClickListener cancelListener = null;
			// Only the confirm listener is supplied, so this popup wires no cancel action of its
			// own.
			dialog = new ParkPopDialog(B2ParkPayOrderActivity.this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on,confirmListener,cancelListener,this);

			// Empty title, then the confirm label and "取消" as the cancel label.
			dialog.setParkDialogInfo("", "确定出车并支付", "取消");
			// Back and outside taps cannot close the popup, so one of its buttons must be used.
			dialog.setCancelable(false);
			dialog.show();

			break;
		case R.id.order_charge_do:
			Intent intent = new Intent(this, ParkProductActivity.class);
			// Passed to the top-up screen, whose result returns in onActivityResult under
			// REQUEST_CODE_CHARGE.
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
		// Closes the success dialog on every exit path, including the back button and the delayed
		// task, before the activity goes.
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
