/*
 * Creates a wash order from the WashCreateOrderInput in the "washInput" extra, shows its price and
 * the account balances, and pays it from the wash card with an optional voucher deduction.
 * Creation starts in onCreate; the PAY_CREATE_WASH_ORDER_OK message stores the result, and
 * updateOrderInfo recomputes the shown amounts and voucherToUse whenever the result, the voucher
 * checkbox or the balances change. submitOrder sends the order id with voucherToUse only while the
 * checkbox is checked. A successful recharge through WashProductActivity reloads the accounts,
 * which are written into the stored result before recomputing. A successful submit beeps, shows a
 * success dialog and closes the screen after one second.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.android.base.utils.TimerUtil;
import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.Wash;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.api.model.WashCreateOrderResult;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.api.util.AccountPayUtil;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.view.dialog.PaySuccessDialog;
import com.garratia.easycar.utils.BeepManager;
import com.garratia.ucarknow.R;

public class WashPayOrderActivity extends OrderBaseActivity {

	private TextView tvOrderId;
	private TextView tvOrderTitle;
	private TextView tvOrderAmount;

	private TextView tvOrderCardRemain;
	private TextView tvOrderCardToUse;

	private TextView tvOrderVoucherRemain;
	private TextView tvOrderVoucherToUse;

	private TextView tvOrderWarnAmount;

	private CheckBox chkOrderVoucherIsUse;

	private IPayLogic payLogic;

	/**
	 * Null when the extra is missing; then nothing is filled in and no order is created.
	 */
	private WashCreateOrderInput washCreateOrderInput;
	/**
	 * Null until creation succeeds; while it is null, updateOrderInfo changes nothing and
	 * submitOrder drops the tap.
	 */
	private WashCreateOrderResult washCreateOrderResult;

	private PaySuccessDialog paySuccessDialog;

	/**
	 * Voucher amount sent on submit; only updateOrderInfo sets it, and submitOrder uses it only
	 * while the checkbox is checked.
	 */
	private double voucherToUse;

	private BeepManager beep;
	
	private IUserLogic userLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initData and doCreateOrder, which both depend on it.
		washCreateOrderInput = (WashCreateOrderInput)getIntent().getSerializableExtra("washInput");
		initUI();
		initData();
		initDialog();
		// Created before doCreateOrder so it exists by the time a submit result can play it.
		beep = new BeepManager(this);
		// Order creation starts at once. The checkbox and amounts stay at zero placeholders until
		// message Pay.PAY_CREATE_WASH_ORDER_OK brings the result.
		doCreateOrder();
	}

	@Override
	protected void initLogics() {
		payLogic = getLogicByInterfaceClass(IPayLogic.class);
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.layout_order_wash_pay;
	}

	@Override
	protected void initUI() {
		super.initUI();
		tvOrderId = (TextView) findViewById(R.id.order_id);
		tvOrderTitle = (TextView) findViewById(R.id.order_title);
		tvOrderAmount = (TextView) findViewById(R.id.order_amount);
		tvOrderCardRemain = (TextView) findViewById(R.id.order_card_remain);
		tvOrderCardToUse = (TextView) findViewById(R.id.order_card_touse);
		tvOrderVoucherRemain = (TextView) findViewById(R.id.order_voucher_remain);
		tvOrderVoucherToUse = (TextView) findViewById(R.id.order_voucher_touse);
		tvOrderWarnAmount = (TextView) findViewById(R.id.order_warn_amount);
		chkOrderVoucherIsUse = (CheckBox) findViewById(R.id.order_voucher_isuse);
		// Each toggle recolors both voucher labels and reruns updateOrderInfo, which can change
		// voucherToUse and every shown amount.
		chkOrderVoucherIsUse
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							tvOrderVoucherRemain.setTextColor(getResources()
									.getColor(R.color.voucher_checked));
							tvOrderVoucherToUse.setTextColor(getResources()
									.getColor(R.color.voucher_checked));
						} else {
							tvOrderVoucherRemain.setTextColor(getResources()
									.getColor(R.color.voucher_unchecked));
							tvOrderVoucherToUse.setTextColor(getResources()
									.getColor(R.color.voucher_unchecked));
						}
						updateOrderInfo();
					}
				});

		// Tapping the voucher balance toggles the box, but only while updateOrderInfo has enabled
		// it, that is while voucherMax > 0.
		tvOrderVoucherRemain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (chkOrderVoucherIsUse.isEnabled()) {
					chkOrderVoucherIsUse.setChecked(!chkOrderVoucherIsUse
							.isChecked());
				}
			}
		});
	}

	private void initData() {
		if (washCreateOrderInput != null) {
			tvOrderId.setText(washCreateOrderInput.productId);
			tvOrderTitle.setText(washCreateOrderInput.productName);
			tvOrderAmount.setText(DataFormatter.formatWithMoney(this, 0.0d,
					false));

			tvOrderCardRemain.setText(String.format(
					getString(R.string.wash_card_remain), 0));
			tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, 0.0d,
					false));
			tvOrderVoucherRemain.setText(String.format(
					getString(R.string.voucher_remain), 0));
			tvOrderVoucherToUse.setText(DataFormatter.formatWithMoney(this,
					0.0d, false));
			tvOrderWarnAmount.setVisibility(View.GONE);
		}
	}
	
	private void initDialog() {
		paySuccessDialog = new PaySuccessDialog(this);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Pay.PAY_CREATE_WASH_ORDER_OK:
			// This object is also where refreshed balances are written later (message User.USER_GET_ACCOUNTS_OK).
			washCreateOrderResult = (WashCreateOrderResult) msg.obj;
			updateOrderInfo();
			break;
		case LogicMsg.Pay.PAY_CREATE_WASH_ORDER_FAIL:
			showToast(R.string.order_create_error);
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_OK:
			beep.playBeepSoundAndVibrate();
			paySuccessDialog.show();
			// After 1000 ms the dialog is dismissed and the activity finished; finish() dismisses
			// the dialog as well, so leaving earlier also closes it.
			TimerUtil.putDelayTask(new Runnable() {
				@Override
				public void run() {
					dismissDialog(paySuccessDialog);
					WashPayOrderActivity.this.finish();
				}
			}, 1000);
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_FAIL:
			try {
				Response.Result result = (Response.Result)msg.obj;
				// Code ERROR_ORDER_FINISHED gets its own message, and any other failure shows the network error.
				// An obj of another type ends in the empty catch with no toast.
				if( result != null && result.code == ErrorMsg.ERROR_ORDER_FINISHED) {
					showToast(R.string.order_pay_error_exist);
				} else {
					showToast(R.string.error_network_404);
				}
			} catch(Exception e) {
			}
			break;
		case LogicMsg.User.USER_GET_ACCOUNTS_OK:
			// Dismissed before the cast so the loading dialog closes even when the cast throws.
			dismissLoadingDialog();
			try {
				AccountsResult result = (AccountsResult) msg.obj;
				if (result != null) {
					// Balances that arrive before the create result are not stored anywhere, and
					// updateOrderInfo then returns without changes.
					if(washCreateOrderResult != null) {
						washCreateOrderResult.account = result.details;
					}
					updateOrderInfo();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case LogicMsg.User.USER_GET_ACCOUNTS_FAIL:
			dismissLoadingDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch( v.getId() ) {
		case R.id.back:
			finish();
			break;
		case R.id.order_do:
			submitOrder();
			break;
		// Recharge flow. Returning with RESULT_OK under REQUEST_CODE_CHARGE reloads the balances.
		case R.id.order_charge_do:
			Intent intent = new Intent(this,WashProductActivity.class);
			intent.putExtra("backToMe", true);
			startActivityForResult(intent, REQUEST_CODE_CHARGE);
			break;
		default:
			break;
		}
	}

	/**
	 * Skipped when the extra is missing, so no create message arrives and the screen keeps its
	 * placeholders.
	 */
	private void doCreateOrder() {
		if (washCreateOrderInput != null) {
			payLogic.createWashOrder(washCreateOrderInput);
		}
	}

	private void submitOrder() {
		try {
			// Zero means the card pays alone.
			double voucher = 0;
			if( chkOrderVoucherIsUse.isChecked() ) {
				voucher = voucherToUse;
			}
			// Before the create result arrives, washCreateOrderResult is null, this line throws,
			// and the empty catch drops the tap with no message.
			payLogic.submitOrder(washCreateOrderResult.details.id,voucher);
		} catch (Exception e) {
			
		}
	}

	@Override
	public void finish() {
		// Dismissed before super.finish() so the success dialog does not outlive the activity
		// window.
		dismissDialog(paySuccessDialog);
		super.finish();
	}
	
	/**
	 * Recomputes every amount from washCreateOrderResult on each call: the voucher cap comes from
	 * accountPay, the voucher applied is the smaller of that cap and the ticket balance, and the
	 * card covers the rest. Each branch ends in enoughToPay or notEnoughToPay, depending on
	 * whether the card balance plus the applied voucher (zero while unchecked) reaches the total
	 * price. Any exception, such as a null account or washing, is printed and leaves the views as
	 * far as they were written.
	 */
	private void updateOrderInfo() {
		try {
			if (washCreateOrderResult != null) {
				tvOrderAmount.setText(DataFormatter.formatWithMoney(
						this, washCreateOrderResult.washing.totalPrice, false));
				Account account = washCreateOrderResult.account;
				Wash wash = washCreateOrderResult.washing;

				// The cap is derived from accountPay alone; the account's ticket balance may be
				// smaller and then limits the deduction below.
				double voucherMax = AccountPayUtil.getAccountPayByVoucher(washCreateOrderResult.accountPay);

				// With no allowance the box is disabled and forced off; if it was checked,
				// setChecked(false) fires the listener, which calls this method again with the box
				// off.
				if (voucherMax > 0) {
					chkOrderVoucherIsUse.setEnabled(true);
				} else {
					chkOrderVoucherIsUse.setEnabled(false);
					chkOrderVoucherIsUse.setChecked(false);
				}
				
				// Example: price 30, cap 10, card 50, ticket 5. The card covers the price and
				// ticket 5 < 10, so the card-to-use label shows 25, the voucher shows -5,
				// voucherToUse is 5, and enoughToPay runs.
				if (chkOrderVoucherIsUse.isChecked() && voucherMax > 0) {
					// This test uses the full price, so a card that only covers the price minus
					// the voucher falls to the branch below and is checked there against card plus
					// voucher.
					if (account.washingBalance >= wash.totalPrice) {
						if (account.ticketBalance >= voucherMax) {
							tvOrderCardRemain.setText(String.format(
									getString(R.string.wash_card_remain),
									DataFormatter
											.formatMoney(account.washingBalance)));
							tvOrderCardToUse.setText(DataFormatter
									.formatWithMoney(this,
											DataFormatter.formatMoney(wash.totalPrice - voucherMax), false));

							tvOrderVoucherRemain.setText(String.format(
									getString(R.string.voucher_remain),
									DataFormatter
											.formatMoney(account.ticketBalance)));
							tvOrderVoucherToUse.setText("-"
									+ DataFormatter.formatWithMoney(this,
											DataFormatter.formatMoney(voucherMax), false));

							voucherToUse = voucherMax;
						} else {
							tvOrderCardRemain.setText(String.format(
									getString(R.string.wash_card_remain),
									DataFormatter
											.formatMoney(account.washingBalance)));
							tvOrderCardToUse.setText(DataFormatter
									.formatWithMoney(this, DataFormatter
											.formatMoney(wash.totalPrice
													- account.ticketBalance), false));

							tvOrderVoucherRemain.setText(String.format(
									getString(R.string.voucher_remain),
									DataFormatter
											.formatMoney(account.ticketBalance)));
							tvOrderVoucherToUse.setText("-"
									+ DataFormatter.formatWithMoney(this,
											DataFormatter
													.formatMoney(account.ticketBalance), false));

							voucherToUse = account.ticketBalance;
						}
						enoughToPay();
					} else {
						if (account.ticketBalance >= voucherMax) {
							// Example: price 30, cap 10, ticket 20, card 15. 15 + 10 = 25 < 30, so
							// notEnoughToPay runs with voucherToUse still 10.
							if (account.washingBalance + voucherMax >= wash.totalPrice) {
								tvOrderCardRemain.setText(String.format(
										getString(R.string.wash_card_remain),
										DataFormatter
												.formatMoney(account.washingBalance)));
								tvOrderCardToUse.setText(DataFormatter
										.formatWithMoney(
												this,
												DataFormatter.formatMoney(wash.totalPrice - voucherMax),
												false));

								tvOrderVoucherRemain
										.setText(String.format(
												getString(R.string.voucher_remain),
												DataFormatter
														.formatMoney(account.ticketBalance)));
								tvOrderVoucherToUse.setText("-"
										+ DataFormatter.formatWithMoney(this,
												DataFormatter
														.formatMoney(voucherMax), false));

								voucherToUse = voucherMax;
								enoughToPay();
							} else {
								tvOrderCardRemain.setText(String.format(
										getString(R.string.wash_card_remain),
										DataFormatter
												.formatMoney(account.washingBalance)));

								tvOrderVoucherRemain
										.setText(String.format(
												getString(R.string.voucher_remain),
												DataFormatter
														.formatMoney(account.ticketBalance)));
								tvOrderVoucherToUse.setText("-"
										+ DataFormatter.formatWithMoney(this,
												DataFormatter
														.formatMoney(voucherMax), false));

								voucherToUse = voucherMax;
								notEnoughToPay();
							}
						} else {
							// Example: price 30, cap 10, ticket 5, card 26. 26 + 5 = 31 ≥ 30, so
							// the card-to-use label shows 25, the voucher shows -5, and
							// enoughToPay runs.
							if( account.washingBalance + account.ticketBalance >= wash.totalPrice ) {
								tvOrderCardRemain.setText(String.format(
										getString(R.string.wash_card_remain),
										DataFormatter
												.formatMoney(account.washingBalance)));
								tvOrderCardToUse.setText(DataFormatter
										.formatWithMoney(this, DataFormatter
												.formatMoney(wash.totalPrice - account.ticketBalance), false));

								tvOrderVoucherRemain.setText(String.format(
										getString(R.string.voucher_remain),
										DataFormatter
												.formatMoney(account.ticketBalance)));
								tvOrderVoucherToUse.setText("-"
										+ DataFormatter.formatWithMoney(this,
												DataFormatter
														.formatMoney(account.ticketBalance), false));

								voucherToUse = account.ticketBalance;
								enoughToPay();
							} else {
								tvOrderCardRemain.setText(String.format(
										getString(R.string.wash_card_remain),
										DataFormatter
												.formatMoney(account.washingBalance)));
	
								tvOrderVoucherRemain.setText(String.format(
										getString(R.string.voucher_remain),
										DataFormatter
												.formatMoney(account.ticketBalance)));
								tvOrderVoucherToUse.setText("-"
										+ DataFormatter.formatWithMoney(this,
												DataFormatter
														.formatMoney(account.ticketBalance), false));
	
								voucherToUse = account.ticketBalance;
								notEnoughToPay();
							}
						}
					}
				} else {
					// Box off or no allowance: the card is expected to pay the full price.
					// voucherToUse is still set to voucherMax here, but submitOrder sends 0 while
					// the box is unchecked.
					if (account.washingBalance >= wash.totalPrice) {
						tvOrderCardRemain.setText(String.format(
								getString(R.string.wash_card_remain),
								DataFormatter
										.formatMoney(account.washingBalance)));
						tvOrderCardToUse.setText(DataFormatter
								.formatWithMoney(this, DataFormatter
										.formatMoney(wash.totalPrice), false));

						tvOrderVoucherRemain.setText(String.format(
								getString(R.string.voucher_remain),
								DataFormatter
										.formatMoney(account.ticketBalance)));
						tvOrderVoucherToUse.setText("-"
								+ DataFormatter.formatWithMoney(this,
										DataFormatter
												.formatMoney(voucherMax), false));

						voucherToUse = voucherMax;
						enoughToPay();
					} else {
						tvOrderCardRemain.setText(String.format(
								getString(R.string.wash_card_remain),
								DataFormatter
										.formatMoney(account.washingBalance)));
						// When the card is short it shows its whole balance as the amount to use;
						// for example, price 30 and card 20 show 20 and call notEnoughToPay.
						tvOrderCardToUse.setText(DataFormatter
								.formatWithMoney(this, DataFormatter
										.formatMoney(account.washingBalance), false));

						tvOrderVoucherRemain.setText(String.format(
								getString(R.string.voucher_remain),
								DataFormatter
										.formatMoney(account.ticketBalance)));
						tvOrderVoucherToUse.setText("-"
								+ DataFormatter.formatWithMoney(this,
										DataFormatter
												.formatMoney(voucherMax), false));

						voucherToUse = voucherMax;
						notEnoughToPay();
					}
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful recharge reloads balances. Messages User.USER_GET_ACCOUNTS_OK and
		// User.USER_GET_ACCOUNTS_FAIL both dismiss the loading dialog.
		if( requestCode == REQUEST_CODE_CHARGE ) {
			if( resultCode == RESULT_OK ) {
				showLoadingDialog();
				userLogic.getAccounts();
			}
		}
	}
}
