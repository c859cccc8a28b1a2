/*
 * Shows a wash-care order's details and lets the user pay it from a wash-card balance, optionally
 * reduced by a voucher. The base class loads the order detail into mOrderDetailResult.
 * fillViewByOrderDetail then fills the order and bill fields, and either computes a live payment
 * split through updateOrderInfo (unpaid orders) or shows the amounts recorded in tradePay (other
 * statuses). Toggling the voucher checkbox or receiving refreshed accounts reruns updateOrderInfo,
 * which also stores voucherToUse for doOrder to submit. The charge button opens
 * WashProductActivity for a top-up, and a successful result triggers an account reload before the
 * split is recomputed.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.OrderDetailResult;
import com.garratia.easycar.api.model.Wash;
import com.garratia.easycar.api.util.AccountPayUtil;
import com.garratia.easycar.api.util.TradePayUtil;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

/**
 * 洗护订单支付详情页
 * 
 */
public class WashPayOrderDetailActivity extends OrderDetailBaseActivity {

	private TextView tvOrderId;
	private TextView tvOrderTitle;
	private TextView tvOrderAmount;

	private TextView tvOrderCardRemain;
	private TextView tvOrderCardToUse;
	private TextView tvOrderVoucherRemain;
	private TextView tvOrderVoucherToUse;
	private CheckBox chkOrderVoucherIsUse;
	/**
	 * Voucher amount chosen by the latest updateOrderInfo pass, starting at 0; doOrder sends it
	 * only while the checkbox is checked.
	 */
	private double voucherToUse;

	private TextView tvBillId;
	private TextView tvBillCreateTime;
	private TextView tvBillStoreName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initData();
		loadOrderDetail();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.layout_order_detail_wash_pay;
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
		chkOrderVoucherIsUse = (CheckBox) findViewById(R.id.order_voucher_isuse);
		// Every toggle recolors the voucher texts and recomputes the split, so the card amount
		// shown always matches the checkbox state.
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
		// Lets a tap on the voucher text toggle the checkbox, but only while updateOrderInfo has
		// left it enabled (a positive voucher ceiling).
		tvOrderVoucherRemain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (chkOrderVoucherIsUse.isEnabled()) {
					chkOrderVoucherIsUse.setChecked(!chkOrderVoucherIsUse
							.isChecked());
				}
			}
		});

		tvBillId = (TextView) findViewById(R.id.order_bill_id);
		tvBillCreateTime = (TextView) findViewById(R.id.order_bill_createtime);
		tvBillStoreName = (TextView) findViewById(R.id.order_bill_store_name);
	}

	@Override
	protected void initData() {
		super.initData();
		// Placeholder labels, overwritten later by updateOrderInfo or by the paid-order branch of
		// fillViewByOrderDetail.
		tvOrderCardRemain.setText(R.string.wash_card_used);
		tvOrderVoucherRemain.setText(R.string.voucher_used);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);

		switch (msg.what) {
		case LogicMsg.User.USER_GET_ACCOUNTS_OK:
			dismissLoadingDialog();
			try {
				// A payload of the wrong type throws inside the try, gets logged, and leaves the
				// screen unchanged.
				AccountsResult result = (AccountsResult) msg.obj;
				if (result != null) {
					// Only the account balances are replaced; accountPay, which gives the voucher
					// ceiling, keeps its loaded value.
					mOrderDetailResult.account = result.details;
					updateOrderInfo();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case LogicMsg.User.USER_GET_ACCOUNTS_FAIL:
			dismissLoadingDialog();
			break;

		case LogicMsg.Pay.PAY_SUBMIT_ORDER_OK:
			showToast(R.string.order_pay_succeed);
			try {
				// If reading mOrder.id throws, the fallback still reports RESULT_OK, just without
				// the orderId extra.
				setResult(
						RESULT_OK,
						new Intent().putExtra("orderId", mOrder.id));
			} catch (Exception e) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_FAIL:
			showToast(R.string.order_pay_error);
			break;
		}
	}

	@Override
	protected void fillViewByOrderDetail(OrderDetailResult result) {
		super.fillViewByOrderDetail(result);
		if (result != null) {
			tvOrderId.setText(String.valueOf(result.washing.itemId));
			tvOrderTitle.setText(result.washing.body);
			tvOrderAmount.setText(DataFormatter.formatWithMoney(this,
					result.washing.totalPrice, false));

			tvBillId.setText(String.valueOf(result.details.id));
			tvBillCreateTime.setText(DataFormatter
					.formatDateyyyyMMddHHmm(result.washing.createDate));
			tvBillStoreName.setText(result.washing.sellerName);
		}

		// Unpaid orders get a live split from the current balances; any other status shows what
		// was actually charged.
		if (result.details.status == Order.STATUS_TO_PAY) {
			updateOrderInfo();
		} else {
			try {
				// Card and voucher amounts come from the recorded trade payments, not from current
				// balances.
				double cardUsed = TradePayUtil
						.getTradePayByWashCard(result.tradePay);
				double voucherUsed = TradePayUtil
						.getTradePayByVoucher(result.tradePay);

				tvOrderCardRemain.setText(R.string.wash_card_used);
				tvOrderVoucherRemain.setText(R.string.voucher_used);

				tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this,
						cardUsed, false));

				tvOrderVoucherToUse.setText("-"
						+ DataFormatter.formatWithMoney(this, voucherUsed,
								false));

				// The voucher choice is fixed once the order has left the to-pay state, so the
				// checkbox cannot be toggled.
				chkOrderVoucherIsUse.setEnabled(false);
				chkOrderVoucherIsUse
						.setButtonDrawable(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_bg_zoomout_prj_center_pressed);
				// Hides the whole voucher row when the recorded voucher amount is zero or less.
				if (voucherUsed <= 0) {
					findViewById(R.id.order_voucher).setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void doOrder(Order order, OrderDetailResult result) {
		super.doOrder(order, result);
		try {
			// An unchecked box submits a voucher of 0 even though voucherToUse may still hold a
			// positive value.
			double voucher = chkOrderVoucherIsUse.isChecked() ? voucherToUse
					: 0d;
			payLogic.submitOrder(order.id, voucher);
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_charge_do:
			// backToMe makes the product list finish and return here after a purchase. Request
			// code REQUEST_CODE_CHARGE is matched in onActivityResult.
			Intent intent = new Intent(WashPayOrderDetailActivity.this,
					WashProductActivity.class);
			intent.putExtra("backToMe", true);
			startActivityForResult(intent, REQUEST_CODE_CHARGE);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a completed top-up reloads the accounts; a cancelled one leaves the current figures
		// in place.
		if (requestCode == REQUEST_CODE_CHARGE && resultCode == RESULT_OK) {
			showLoadingDialog();
			userLogic.getAccounts();
		}
	}

	/**
	 * Computes the payment split. The voucher applied is the smaller of the ceiling
	 * (maxVoucherUsable) and the ticket balance, and the card pays the price minus that amount.
	 * The branches differ in whether the voucher is applied, whether the card alone covers the
	 * price, and whether the ticket balance reaches the ceiling. Each branch ends with enoughToPay
	 * or notEnoughToPay.
	 */
	private void updateOrderInfo() {
		try {
			if (mOrderDetailResult != null) {
				Account account = mOrderDetailResult.account;
				Wash wash = mOrderDetailResult.washing;

				// The voucher ceiling for this order, taken from accountPay.
				double maxVoucherUsable = AccountPayUtil
						.getAccountPayByVoucher(mOrderDetailResult.accountPay);
				// When the box was checked, setChecked(false) fires the listener, which re-enters
				// this method once; the nested pass sees an unchecked box and takes the no-voucher
				// branch.
				if (maxVoucherUsable > 0) {
					chkOrderVoucherIsUse.setEnabled(true);
				} else {
					chkOrderVoucherIsUse.setEnabled(false);
					chkOrderVoucherIsUse.setChecked(false);
				}

				if (chkOrderVoucherIsUse.isChecked() && maxVoucherUsable > 0) {
					// The card alone covers the full price, so any voucher only lowers the card
					// charge and payment is always possible here. Example: price 50, ceiling 10,
					// ticket balance 6 gives a voucher of 6 and a card charge of 44.
					if (account.washingBalance >= wash.totalPrice) {
						if (account.ticketBalance >= maxVoucherUsable) {

							tvOrderCardRemain
									.setText(String.format(
											getString(R.string.wash_card_remain),
											DataFormatter
													.formatMoney(account.washingBalance)));
							tvOrderCardToUse.setText(DataFormatter
									.formatWithMoney(
											this,
											DataFormatter
													.formatMoney(wash.totalPrice
															- maxVoucherUsable),
											false));

							tvOrderVoucherRemain.setText(String
									.format(getString(R.string.voucher_remain),
											DataFormatter
													.formatMoney(account.ticketBalance)));

							tvOrderVoucherToUse
									.setText("-"
											+ DataFormatter.formatWithMoney(
													this, DataFormatter
															.formatMoney(maxVoucherUsable),
													false));
							voucherToUse = maxVoucherUsable;
						} else {
							tvOrderCardRemain
									.setText(String.format(
											getString(R.string.wash_card_remain),
											DataFormatter
													.formatMoney(account.washingBalance)));
							tvOrderCardToUse.setText(DataFormatter
									.formatWithMoney(
											this,
											DataFormatter
													.formatMoney(wash.totalPrice
															- account.ticketBalance),
											false));

							tvOrderVoucherRemain.setText(String
									.format(getString(R.string.voucher_remain),
											DataFormatter
													.formatMoney(account.ticketBalance)));
							tvOrderVoucherToUse.setText("-"
									+ DataFormatter
											.formatWithMoney(
													this,
													DataFormatter
															.formatMoney(account.ticketBalance),
													false));
							voucherToUse = account.ticketBalance;
						}
						enoughToPay();
					} else { // 洗护余额不够
						if (account.ticketBalance >= maxVoucherUsable) {
							// The card falls short, but the card balance plus the full ceiling
							// covers the price. Example: card 30, ceiling 10, price 38 gives 40 ≥
							// 38, so the card is charged 28.
							if (account.washingBalance + maxVoucherUsable >= wash.totalPrice) {
								tvOrderCardRemain
										.setText(String
												.format(getString(R.string.wash_card_remain),
														DataFormatter
																.formatMoney(account.washingBalance)));
								tvOrderCardToUse.setText(DataFormatter
										.formatWithMoney(
												this,
												DataFormatter
														.formatMoney(wash.totalPrice
																- maxVoucherUsable),
												false));

								tvOrderVoucherRemain
										.setText(String
												.format(getString(R.string.voucher_remain),
														DataFormatter
																.formatMoney(account.ticketBalance)));

								tvOrderVoucherToUse
										.setText("-"
												+ DataFormatter
														.formatWithMoney(
																this,
																DataFormatter
																		.formatMoney(maxVoucherUsable),
																false));
								voucherToUse = maxVoucherUsable;
								enoughToPay();
							} else {
								tvOrderCardRemain
										.setText(String
												.format(getString(R.string.wash_card_remain),
														DataFormatter
																.formatMoney(account.washingBalance)));
								tvOrderVoucherRemain
										.setText(String
												.format(getString(R.string.voucher_remain),
														DataFormatter
																.formatMoney(account.ticketBalance)));
								tvOrderVoucherToUse
										.setText("-"
												+ DataFormatter
														.formatWithMoney(
																this,
																DataFormatter
																		.formatMoney(maxVoucherUsable),
																false));
								voucherToUse = maxVoucherUsable;
								notEnoughToPay();
							}
						} else {
							// The ticket balance is below the ceiling, so the whole ticket balance
							// is the voucher amount. Example: card 30, ticket 5, price 34 gives 35
							// ≥ 34 and a card charge of 29.
							if (account.washingBalance + account.ticketBalance >= wash.totalPrice) {
								tvOrderCardRemain
										.setText(String
												.format(getString(R.string.wash_card_remain),
														DataFormatter
																.formatMoney(account.washingBalance)));
								tvOrderCardToUse.setText(DataFormatter
										.formatWithMoney(
												this,
												DataFormatter
														.formatMoney(wash.totalPrice
																- account.ticketBalance),
												false));

								tvOrderVoucherRemain
										.setText(String
												.format(getString(R.string.voucher_remain),
														DataFormatter
																.formatMoney(account.ticketBalance)));
								tvOrderVoucherToUse
										.setText("-"
												+ DataFormatter
														.formatWithMoney(
																this,
																DataFormatter
																		.formatMoney(account.ticketBalance),
																false));
								voucherToUse = account.ticketBalance;
								enoughToPay();
							} else {
								tvOrderCardRemain
										.setText(String
												.format(getString(R.string.wash_card_remain),
														DataFormatter
																.formatMoney(account.washingBalance)));
								tvOrderVoucherRemain
										.setText(String
												.format(getString(R.string.voucher_remain),
														DataFormatter
																.formatMoney(account.ticketBalance)));
								tvOrderVoucherToUse
										.setText("-"
												+ DataFormatter
														.formatWithMoney(
																this,
																DataFormatter
																		.formatMoney(account.ticketBalance),
																false));
								voucherToUse = account.ticketBalance;
								notEnoughToPay();
							}
						}
					}
				} else {
					// No voucher is applied. The voucher row still shows the ceiling and
					// voucherToUse takes it, but doOrder ignores it while the box is unchecked.
					if (account.washingBalance >= wash.totalPrice) {
						tvOrderCardRemain.setText(String.format(
								getString(R.string.wash_card_remain),
								DataFormatter.formatMoney(account.washingBalance)));
						tvOrderCardToUse.setText(DataFormatter
								.formatWithMoney(
										this,
										DataFormatter.formatMoney(wash.totalPrice),
										false));

						tvOrderVoucherRemain.setText(String.format(
								getString(R.string.voucher_remain),
								DataFormatter.formatMoney(account.ticketBalance)));
						tvOrderVoucherToUse.setText("-"
								+ DataFormatter.formatWithMoney(
										this,
										DataFormatter
												.formatMoney(maxVoucherUsable),
										false));
						voucherToUse = maxVoucherUsable;
						enoughToPay();
					} else {
						tvOrderCardRemain.setText(String.format(
								getString(R.string.wash_card_remain),
								DataFormatter.formatMoney(account.washingBalance)));
						tvOrderCardToUse
								.setText(DataFormatter.formatWithMoney(this,
										DataFormatter.formatMoney(account.washingBalance),
										false));

						tvOrderVoucherRemain.setText(String.format(
								getString(R.string.voucher_remain),
								DataFormatter.formatMoney(account.ticketBalance)));
						tvOrderVoucherToUse.setText("-"
								+ DataFormatter.formatWithMoney(
										this,
										DataFormatter
												.formatMoney(maxVoucherUsable),
										false));
						voucherToUse = maxVoucherUsable;
						notEnoughToPay();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
