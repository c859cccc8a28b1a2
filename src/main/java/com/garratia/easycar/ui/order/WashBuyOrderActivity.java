/*
 * Shows the voucher product passed in the "product" extra and lets a logged-in user buy it, then
 * sends the created order to ThirdPayActivity for payment. A tap on order_do asks the buy logic to
 * create an order, and the BUY_QUAN_OK message stores the returned order id and opens payment.
 * Once an id is stored, later taps skip creation and reopen payment with the same id. The payment
 * screen's OK or cancel result becomes this screen's result and closes it.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.api.model.QuanBuyResult;
import com.garratia.easycar.api.model.QuanProduct;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.buy.IBuyLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

public class WashBuyOrderActivity extends OrderBaseActivity  {

	private TextView tvOrderId;
	private TextView tvOrderName;
	private TextView tvOrderAmount;
	
	/**
	 * Read once in onCreate; when it is null the labels keep their layout text and the order
	 * button does nothing.
	 */
	private QuanProduct product;
	/**
	 * Empty until the first successful creation; doCreateOrder uses it to choose between creating
	 * an order and reusing this one.
	 */
	private String orderId;
	private IBuyLogic buyLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initData, which fills the labels from it.
		product = (QuanProduct)getIntent().getSerializableExtra("product");
		initUI();
		initData();
	}

	@Override
	protected void initLogics() {
		buyLogic = getLogicByInterfaceClass(IBuyLogic.class);
	}

	@Override
	protected int getContentLayout() {
		return R.layout.layout_order_wash_buy;
	}

	@Override
	protected void initUI() {
		super.initUI();
		tvOrderId = (TextView)findViewById(R.id.order_id);
		tvOrderName = (TextView)findViewById(R.id.order_title);
		tvOrderAmount = (TextView)findViewById(R.id.order_pay_amount);
	}
	
	private void initData() {
		if( product != null ) {
			tvOrderId.setText(product.id);
			tvOrderName.setText(product.name);
			tvOrderAmount.setText(DataFormatter.formatWithMoney(this,product.salePrice,false));
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Buy.BUY_QUAN_OK:
			// The message object is expected to be a QuanBuyResult. A null result is reported the
			// same way as message Buy.BUY_QUAN_FAIL.
			QuanBuyResult result = (QuanBuyResult)msg.obj;
			if( result != null ) {
				// Kept so that a later tap on order_do reopens payment for this order instead of
				// creating another.
				orderId = result.orderid;
				toAliPay(orderId);
			} else {
				showToast(R.string.order_create_error);
			}
			break;
		case LogicMsg.Buy.BUY_QUAN_FAIL:
			showToast(R.string.order_create_error);
			break;
		default:
			break;
		}	
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch( v.getId() ) {
		case R.id.order_do:
			doCreateOrder();
			break;
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}



	/**
	 * Does nothing unless checkLogin() returns true and a product is present.
	 */
	private void doCreateOrder() {
		if( checkLogin() ) {
			if( product != null ) {
				if( TextUtils.isEmpty(orderId) ) {
					buyLogic.buyQuan(product.id);
				} else {
					toAliPay(orderId);
				}
			}
		}
	}
	
	/**
	 * A null or empty id starts nothing. Request code REQUEST_CODE_THIRDPAY must match the check in
	 * onActivityResult.
	 */
	private void toAliPay(String orderId ) {
		if( !TextUtils.isEmpty(orderId) ) {
			Intent intent = new Intent(this,ThirdPayActivity.class);
			intent.putExtra("orderId", orderId);
			// The amount is the product's sale price, not a value taken from the buy result.
			intent.putExtra("orderAmount", product.salePrice);
			startActivityForResult(intent, REQUEST_CODE_THIRDPAY);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this screen open with orderId kept.
		if( requestCode == REQUEST_CODE_THIRDPAY ) {
			if( resultCode == RESULT_OK ) {
				this.setResult(RESULT_OK);
				finish();
			} else if( resultCode == RESULT_CANCELED ) {
				this.setResult(RESULT_CANCELED);
				finish();
			}
		}
	}
}
