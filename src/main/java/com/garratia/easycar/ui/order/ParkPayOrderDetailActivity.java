/*
 * Shows a parking-fee order and pays it from the parking card balance. Once the detail loads,
 * fillViewByOrderDetail fills the bill fields. For an unpaid order it compares
 * account.parkingBalance with the order amount to choose enoughToPay or notEnoughToPay; for a paid
 * order it shows the card share taken from tradePay. The charge button opens ParkProductActivity
 * to top up, and on RESULT_OK the accounts are fetched again so USER_GET_ACCOUNTS_OK repeats the
 * same comparison. doOrder submits through payLogic, and PAY_SUBMIT_ORDER_OK returns RESULT_OK
 * with the order id and closes the screen.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.OrderDetailResult;
import com.garratia.easycar.api.util.TradePayUtil;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

public class ParkPayOrderDetailActivity extends OrderDetailBaseActivity {

	private TextView tvOrderTitle, tvOrderAmount;

	private TextView tvOrderCardRemain, tvOrderCardToUse;

	private TextView tvBillId, tvBillCreateTime, tvBillParkAddress, tvBillParkStartTime, tvBillParkDuration, tvBillParkStaff;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initData();
		loadOrderDetail();
	}

	protected void initLogics() {
		super.initLogics();
	}

	protected int getContentLayout() {
		return R.layout.layout_order_detail_park_pay;
	}

	protected void initUI() {
		super.initUI();
		tvOrderTitle = (TextView) findViewById(R.id.order_title);
		tvOrderAmount = (TextView) findViewById(R.id.order_amount);
		tvOrderCardRemain = (TextView) findViewById(R.id.order_card_remain);
		tvOrderCardToUse = (TextView) findViewById(R.id.order_card_touse);
		tvBillId = (TextView) findViewById(R.id.order_bill_id);
		tvBillCreateTime = (TextView) findViewById(R.id.order_bill_createtime);
		tvBillParkAddress = (TextView) findViewById(R.id.order_bill_park_address);
		tvBillParkStartTime = (TextView) findViewById(R.id.order_bill_park_starttime);
		tvBillParkDuration = (TextView) findViewById(R.id.order_bill_park_duration);
		tvBillParkStaff = (TextView) findViewById(R.id.order_bill_park_staff);
	}

	protected void initData() {
		super.initData();
	}

	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.User.USER_GET_ACCOUNTS_OK:
			dismissLoadingDialog();
			try {
				AccountsResult result = (AccountsResult) msg.obj;
				if (result != null) {
					// This compares against the base class's mOrderDetailResult, so it needs the
					// detail to be loaded already; a null there throws, is caught below, and
					// leaves the card texts unchanged. For example, a balance of 30 against an
					// amount of 25 shows 25 to use, while a balance of 20 shows 20 and takes the
					// not-enough path.
					if (result.details.parkingBalance >= mOrderDetailResult.details.amount) {
						// 账户余额充足
						tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney(result.details.parkingBalance)));
						tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, mOrderDetailResult.details.amount, false));
						enoughToPay();
					} else {
						// 账户余额不足
						tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney(result.details.parkingBalance)));
						tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, result.details.parkingBalance, false));
						notEnoughToPay();
					}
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
				// If building the extra throws, for instance because mOrder is null, the fallback
				// still reports RESULT_OK but without the order id.
				setResult(RESULT_OK, new Intent().putExtra("orderId", mOrder.id));
			} catch (Exception e) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_FAIL:
			showToast(R.string.order_pay_error);
			break;
		default:
			break;
		}
	}

	protected void fillViewByOrderDetail(OrderDetailResult mOrderDetailResult) {
		super.fillViewByOrderDetail(mOrderDetailResult);
		if (mOrderDetailResult != null) {
			// The title, amount and bill fields are filled only when parking data is present; the
			// inner check tests the same condition again.
			if (mOrderDetailResult.parking != null) {
				tvOrderTitle.setText(mOrderDetailResult.details.title);
				tvOrderAmount.setText(DataFormatter.formatWithMoney(this, mOrderDetailResult.details.amount, false));
				if (mOrderDetailResult.parking != null) {
					tvBillId.setText(mOrderDetailResult.details.id);
					tvBillCreateTime.setText(DataFormatter.formatDateyyyyMMddHHmm(mOrderDetailResult.details.createDate));
					tvBillParkAddress.setText(mOrderDetailResult.parking.section);
					tvBillParkStartTime.setText(DataFormatter.formatDateyyyyMMddHHmm(mOrderDetailResult.parking.startDate));
					try {
						// The duration arrives as text and is parsed as whole minutes. A
						// non-numeric value is swallowed and leaves the duration view as laid out.
						tvBillParkDuration.setText(DataFormatter.formatMin(Integer.parseInt(mOrderDetailResult.parking.duration)));
					} catch (Exception e) {
					}
					tvBillParkStaff.setText(mOrderDetailResult.parking.opUser);
				}
			}
			// The card rows depend on status: STATUS_TO_PAY compares balance and amount,
			// STATUS_SUCCEED shows what the card paid, and any other status leaves both rows
			// untouched.
			if (mOrderDetailResult.details.status == Order.STATUS_TO_PAY) {
				// 判断卡余额
				Account account = mOrderDetailResult.account;
				Order order = mOrderDetailResult.details;
				if (account != null && order != null) {
					if (account.parkingBalance >= order.amount) {
						// 账户余额充足
						tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney(account.parkingBalance)));
						tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, order.amount, false));
						enoughToPay();
					} else {
						// 账户余额不足
						tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney(account.parkingBalance)));
						tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, account.parkingBalance, false));
						notEnoughToPay();
					}
				}
			} else if (mOrderDetailResult.details.status == Order.STATUS_SUCCEED) {
				try {
					// If extracting the card payment fails, the exception is caught before either
					// card view is set, so both keep their layout text.
					double cardPay = TradePayUtil.getTradePayByParkCard(mOrderDetailResult.tradePay);
					tvOrderCardRemain.setText(R.string.park_card_used);
					tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, cardPay, false));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void doOrder(Order order, OrderDetailResult result) {
		super.doOrder(order, result);
		// The order argument is dereferenced here, while result is not used by this override.
		payLogic.submitOrder(order.id);
	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_charge_do:
			// backToMe marks this as a top-up trip. Request code REQUEST_CODE_CHARGE is matched in
			// onActivityResult.
			Intent i = new Intent(this, ParkProductActivity.class);
			i.putExtra("backToMe", true);
			startActivityForResult(i, REQUEST_CODE_CHARGE);
			break;
		default:
			break;
		}
	}

	/**
	 * Only a successful top-up refreshes the balance. The loading dialog shown here is closed by
	 * either USER_GET_ACCOUNTS outcome in handleStateMessage.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CHARGE) {
			if (resultCode == RESULT_OK) {
				// 重新获取账户余额
				showLoadingDialog();
				userLogic.getAccounts();
			}
		}
	}
}
