/*
 * Shows the details of a voucher-purchase order and lets the user pay it through ThirdPayActivity.
 * onCreate binds the views and then calls loadOrderDetail, and the loaded detail is written into
 * them by fillViewByOrderDetail. doOrder opens payment with the detail's id and amount under
 * REQUEST_CODE_THIRDPAY.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.OrderDetailResult;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

public class WashBuyOrderDetailActivity extends OrderDetailBaseActivity  {

	private TextView tvOrderTitle;
	private TextView tvOrderAmount;
	private TextView tvOrderValue;
	private TextView tvOrderCreateTime;
	private TextView tvOrderId;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are bound before loading starts so fillViewByOrderDetail has targets when the
		// detail arrives.
		initUI();
		initData();
		loadOrderDetail();
	}

	@Override
	protected int getContentLayout() {
		return R.layout.layout_order_detail_wash_buy;
	}

	@Override
	protected void initUI() {
		super.initUI();
		tvOrderTitle = (TextView)findViewById(R.id.order_title);
		tvOrderAmount = (TextView)findViewById(R.id.order_amount);
		tvOrderValue = (TextView)findViewById(R.id.order_value);
		tvOrderCreateTime = (TextView)findViewById(R.id.order_createtime);
		tvOrderId = (TextView)findViewById(R.id.order_id);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		// Adds no cases of its own; every message goes to the base handler.
		super.handleStateMessage(msg);
	}
	
	@Override
	protected void fillViewByOrderDetail(OrderDetailResult detail) {
		super.fillViewByOrderDetail(detail);
		// The order amount goes through formatWithMoney and the ticket worth through
		// formatWithYuan, so the two labels may be formatted differently.
		if( detail != null ) {
			tvOrderTitle.setText(detail.details.title);
			tvOrderAmount.setText(DataFormatter.formatWithMoney(this,detail.details.amount,false));
			tvOrderValue.setText(DataFormatter.formatWithYuan(this,detail.ticket.worth,false));
			tvOrderCreateTime.setText(DataFormatter.formatDateyyyyMMddHHmm(detail.details.createDate));
			tvOrderId.setText(String.valueOf(detail.details.id));
		}
	}
	
	@Override
	protected void doOrder(Order order,OrderDetailResult detail) {
		super.doOrder(order,detail);
		// Only order is checked for null; the intent takes its id and amount from detail, not from
		// order.
		if( order != null) {
			Intent intent = new Intent(this,ThirdPayActivity.class);
			intent.putExtra("orderId", detail.details.id);
			intent.putExtra("orderAmount", detail.details.amount);
			startActivityForResult(intent, REQUEST_CODE_THIRDPAY);
		}
	}
}
