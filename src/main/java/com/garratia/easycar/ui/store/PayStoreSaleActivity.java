/*
 * Pays for a store sale or wash order. onCreate reads the order input from the intent and asks
 * IPayLogic to create the order. When PAY_CREATE_WASH_ORDER_OK arrives, the order, wash and
 * account are stored and shown, and calcBlance splits the price between tickets, recharge balance
 * and an outstanding rest. Buying with no rest confirms in a dialog and submits the order.
 * Otherwise IBuyLogic fetches Alipay order data, which AliClientPayRunnable pays on a worker
 * thread and posts back as a message, and success opens PayStoreSaleSuccessActivity and closes
 * this screen.
 */
package com.garratia.easycar.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garratia.easycar.api.model.Account;
import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.PayBasicInput;
import com.garratia.easycar.api.model.PayBasicResult;
import com.garratia.easycar.api.model.Sale;
import com.garratia.easycar.api.model.Wash;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.api.model.WashCreateOrderResult;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.buy.IBuyLogic;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.sdk.ali.AliResult;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.dialog.ConfirmDialog;
import com.garratia.easycar.utils.BeepManager;
import com.garratia.ucarknow.R;

public class PayStoreSaleActivity extends CarBaseActivity{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_store_sale);
		
		// getData must run before initData, since doCreateOrder sends the input that getData sets.
		getData();
		initUI();
		initData();

		beep = new BeepManager(this);
	}
	
	private void getData(){
		 Intent i = getIntent();
		 
		 // A "sale" extra wins over "washInput". With neither, input stays null, no order is
		 // created and the buy button does nothing.
		 if(i.getSerializableExtra("sale") !=null){
			 Sale sale = (Sale)i.getSerializableExtra("sale");
			 input = WashCreateOrderInput.parse(pickResult(sale));
		 } else if(i.getSerializableExtra("washInput") !=null){
			 input = (WashCreateOrderInput)i.getSerializableExtra("washInput");
		 }
	}

	@Override
	protected void initLogics() {
		payLogic = getLogicByInterfaceClass(IPayLogic.class);
		buyLogic = getLogicByInterfaceClass(IBuyLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.store_sale_pay;
	}

	@Override
	protected void initUI() {
		super.initUI();
		tvSaleName = (TextView) findViewById(R.id.store_sale_order_name);
		tvSalePrice = (TextView) findViewById(R.id.store_sale_order_price);
		tvSaleDiscont = (TextView) findViewById(R.id.store_sale_order_discount);
		tvDiscountTotal = (TextView) findViewById(R.id.store_sale_discount_total);
		tvVocherTotal = (TextView) findViewById(R.id.store_sale_vocher_total);
		tvSubtractDiscont = (TextView) findViewById(R.id.store_sale_discount_subtract);
		tvSubtractVocher = (TextView) findViewById(R.id.store_sale_vocher_subtract);
		tvOrderBalance = (TextView) findViewById(R.id.sotre_sale_order_balance);
		cbDicount = (CheckBox) findViewById(R.id.store_sale_discount_checkbox);
		cbVocher = (CheckBox) findViewById(R.id.store_sale_vocher_checkbox);
		otherPayLayout = findViewById(R.id.store_sale_other_pay_layout);
		listenView(R.id.store_sale_discount_layout);
		listenView(R.id.store_sale_vocher_layout);
		listenView(R.id.sale_detail_buy);
	}

	private void initData() {
		doCreateOrder();
	}
	
	// 组装 "003|id|name" 格式的订单数据
	private String pickResult(Sale sale) {
    	StringBuffer s = new StringBuffer();
    	// For example, sale id 12 with name Wash gives "003|12|Wash", which
    	// WashCreateOrderInput.parse turns into the order input.
    	s.append("003").append("|").append(sale.id).append("|").append(sale.name);
		return s.toString();
	}

	private void doCreateOrder() {
		if (input != null) {
			payLogic.createWashOrder(input);
		}
	}
	
	private void initOrderInfo() {
		// Called only after the create-order reply has set order, wash and account. The two
		// balances come from the account and the ticket cap comes from the wash.
		tvSaleName.setText(order.title);
		tvSalePrice.setText(DataFormatter.formatWithYuan(this, wash.totalPrice, false));
		String saleDiscount = DataFormatter.formatWithYuan(this, wash.ticketDiscount, false);
		tvSaleDiscont.setText("本单最多可抵用代金券 " + saleDiscount);
		String ticketBalance = DataFormatter.formatWithYuan(this, account.ticketBalance, false);
		String vocherTotal = DataFormatter.formatWithYuan(this, account.washingBalance,false);
		tvDiscountTotal.setText("余额(" + ticketBalance + ")");
		tvVocherTotal.setText("余额(" + vocherTotal + ")");
	}
	
	private void calcBlance() {
		// The ticket discount is applied before the recharge balance. The three parts always add
		// up to totalPrice, e.g. price 50, cap 10, tickets 8, recharge 30 gives 8 + 30 + 12.
		// Before the order is created the boxes only change their ticks.
		if (wash == null)
			return;
		double balance = wash.totalPrice;
		double saleDis = wash.ticketDiscount;
		double userDis = account.ticketBalance;
		double userVou = account.washingBalance;
		// 优惠券扣减
		if (cbDicount.isChecked()) {
			// Tickets used are the least of the user's ticket balance, the sale's cap and the
			// price still due.
			double canUseDis = userDis <= saleDis ? userDis : saleDis;
			canUseDis = balance <= canUseDis ? balance : canUseDis;
			balance -= canUseDis;
			discountPay = canUseDis;
			tvSubtractDiscont.setVisibility(View.VISIBLE);
			tvSubtractDiscont.setText(format(discountPay, true));
		} else {
			discountPay = 0;
			tvSubtractDiscont.setVisibility(View.GONE);
		}
		// 充值扣减
		if (cbVocher.isChecked()) {
			// Recharge covers at most what the tickets left unpaid.
			userVou = userVou <= balance ? userVou : balance;
			balance -= userVou;
			voucherPay = userVou;
			tvSubtractVocher.setVisibility(View.VISIBLE);
			tvSubtractVocher.setText(format(voucherPay, true));
		} else {
			voucherPay = 0;
			tvSubtractVocher.setVisibility(View.GONE);
		}
		// Rounded to the fen, so deductions that cover the price leave exactly zero.
		balance = Math.round(balance * 100) / 100.0;
		otherPay = balance;
		tvOrderBalance.setText(format(balance, false));
		// The other-payment row is hidden exactly when doPay will take the confirm-dialog path.
		otherPayLayout.setVisibility(balance == 0 ? View.GONE : View.VISIBLE);
		
	}
	
	private String format(double num, boolean isNegative) {
		return DataFormatter.formatWithYuan(this, num, isNegative);
	}

	/**
	 * PayTask.pay blocks until the Alipay client returns, so it runs here off the main thread. Its
	 * raw string is wrapped in AliResult and posted with what THIRDPAY_ALI_CLIENT_RESULT for
	 * handleStateMessage. If pay throws, the trace is printed and no message is sent.
	 */
	private class AliClientPayRunnable implements Runnable {
		private String orderInfo;

		public AliClientPayRunnable(String orderInfo) {
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			try {
				PayTask alipay = new PayTask(PayStoreSaleActivity.this);
				try {

					String res = alipay.pay(orderInfo);
					Message msg = new Message();
					msg.what = LogicMsg.ThirdPay.THIRDPAY_ALI_CLIENT_RESULT;
					AliResult result = new AliResult(res);
					msg.obj = result;
					sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.store_sale_discount_layout:
			// Each toggle recomputes the split, so once the order exists discountPay, voucherPay
			// and otherPay match the ticks.
			cbDicount.toggle();
			calcBlance();
			break;
		case R.id.store_sale_vocher_layout:
			cbVocher.toggle();
			calcBlance();
			break;
		case R.id.sale_detail_buy:
			doPay();
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	
	private void doPay(){
		// Until the order is created there is nothing to pay.
		if (order == null)
			return;
		// otherPay is 0 when tickets and recharge cover the whole price, and that case pays inside
		// the app. Otherwise the server is asked for Alipay order data, answered by
		// BUY_GET_PAY_BASIC_OK or BUY_GET_PAY_BASIC_FAIL.
		if(otherPay == 0){
			showConfirmDialog();
		} else {
			buyLogic.getAlipayUrl(packInput());
		}
	}

	private PayBasicInput packInput() {
		PayBasicInput input = new PayBasicInput();
		// Amounts are sent as String.valueOf of the doubles, e.g. 12.0 becomes "12.0".
		// voucherTicketPayment takes the ticket part and ucarknowTicketPayment the recharge part.
		input.orderid = order.id;
		input.voucherTicketPayment = String.valueOf(discountPay);
		input.ucarknowTicketPayment = String.valueOf(voucherPay);
		input.alipayPayment = String.valueOf(otherPay);
		return input;
	}

	private void showConfirmDialog() {
		ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
			@Override
			public void onSubmit() {
				// Only the order id and the ticket amount are sent. The dialog is shown only when
				// otherPay is 0.
				payLogic.submitOrder(order.id, discountPay);
			}
			
			@Override
			public void onCancel() {
				
			}
		});
		dialog.setSummary(R.string.store_alipay_tips);
		// The format string receives the total price, the recharge part and the ticket part, in
		// that order.
		String content = String.format(getString(R.string.store_dialog_conten),
					DataFormatter.formatWithYuan(this, wash.totalPrice, false), 
					DataFormatter.formatWithYuan(this, voucherPay, false), 
					DataFormatter.formatWithYuan(this, discountPay, false));
		dialog.setSubmitText(R.string.store_submit_alipay);
		dialog.setCancelText(R.string.store_cancel_alipay);
		dialog.setContent(content);
		dialog.show();
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Pay.PAY_CREATE_WASH_ORDER_FAIL: // create order failed
			showToast(R.string.error_network_404);
			break;

		case LogicMsg.Pay.PAY_CREATE_WASH_ORDER_OK: // create order succeeded
			// These assignments gate the rest of the screen: calcBlance returns early without
			// wash, and doPay returns early without order.
			washCreateOrderResult = (WashCreateOrderResult) msg.obj;
			wash = washCreateOrderResult.washing;
			account = washCreateOrderResult.account;
			order = washCreateOrderResult.details;
			initOrderInfo();
			calcBlance();
			
			break;
		case LogicMsg.Buy.BUY_GET_PAY_BASIC_OK: // alipay order info received
			PayBasicResult result = (PayBasicResult) msg.obj;
			// A null result gets the same parameter-error toast as the FAIL case.
			if(result !=null){
				doAliPay(result);
			} else {
				showToast(R.string.order_pay_error_param);
			}
			break;
		case LogicMsg.Buy.BUY_GET_PAY_BASIC_FAIL: // alipay order info failed
			showToast(R.string.order_pay_error_param);
			break;
		case LogicMsg.ThirdPay.THIRDPAY_ALI_CLIENT_RESULT: // alipay client returned
			try {
				AliResult ar = (AliResult) msg.obj;
				// Alipay status 9000 means paid. Any other status leaves the screen open and says so.
				if (ar != null && ar.getResultStatus().contains("9000")) {
					goSucessActivity();
					finish();
				} else {
					showToast(R.string.order_pay_error);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_OK: // order paid
			// In-app payment success beeps and vibrates before leaving, while the Alipay path does
			// not.
			beep.playBeepSoundAndVibrate();
			goSucessActivity();
			finish();
			break;
		case LogicMsg.Pay.PAY_SUBMIT_ORDER_FAIL: // order payment failed
			try {
				Response.Result submitResult = (Response.Result)msg.obj;
				// Code ERROR_ORDER_FINISHED gets its own message. Every other failure shows the network error.
				if(submitResult !=null && submitResult.code == ErrorMsg.ERROR_ORDER_FINISHED){
					showToast(R.string.order_pay_error_exist);
				} else {
					showToast(R.string.error_network_404);
				}
			} catch (Exception e) {
				
			}
			break;
		default:
			break;
		}
	}

	private void doAliPay(PayBasicResult result) {
		if(result !=null){
			try {
				// result.data.paybasic is the order string handed to PayTask.pay. Exceptions from
				// building or starting the thread are dropped.
				new Thread(new AliClientPayRunnable(result.data.paybasic)).start();
			} catch (Exception e) {
				
			}
		}
	}
	private void goSucessActivity(){
		// The success screen gets the order id under "orderId".
		Intent success = new Intent(this, PayStoreSaleSuccessActivity.class);
		success.putExtra("orderId", order.id);
		startActivity(success);
	}

	private Order order;
	private Account account;
	private Wash wash;
	/**
	 * The split that calcBlance writes and that doPay, packInput and the confirm dialog read. All
	 * three stay 0 until the order reply arrives.
	 */
	private double discountPay,voucherPay,otherPay;
	private CheckBox cbDicount, cbVocher;
	private IPayLogic payLogic;
	private IBuyLogic buyLogic;
	private TextView tvSaleName, tvSalePrice, tvSaleDiscont, tvDiscountTotal, 
	tvVocherTotal, tvSubtractDiscont, tvSubtractVocher, tvOrderBalance;
	private View otherPayLayout;
	private WashCreateOrderResult washCreateOrderResult;
	private WashCreateOrderInput input;
	private BeepManager beep;
}
