/*
 * Shows the detail of a parking-ticket purchase order and hands payment off to the third-party
 * payment screen. onCreate runs initUI, initData and loadOrderDetail in that order, so the view
 * fields are bound before the base class calls back into fillViewByOrderDetail with the loaded
 * result. doOrder is the base-class payment hook, and here it opens ThirdPayActivity with the
 * order id and amount; its result comes back under REQUEST_CODE_THIRDPAY.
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

public class ParkBuyOrderDetailActivity extends OrderDetailBaseActivity {

	private TextView tvOrderTitle, tvOrderAmount, tvOrderValue, tvOrderCreateTime, tvOrderId;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
		initData();
		loadOrderDetail();
	}

	protected int getContentLayout() {
		return R.layout.layout_order_detail_park_buy;
	}

	protected void initUI() {
		super.initUI();
		tvOrderTitle = (TextView) findViewById(R.id.order_title);
		tvOrderAmount = (TextView) findViewById(R.id.order_amount);
		tvOrderValue = (TextView) findViewById(R.id.order_value);
		tvOrderCreateTime = (TextView) findViewById(R.id.order_createtime);
		tvOrderId = (TextView) findViewById(R.id.order_id);
	}

	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		default:
			break;
		}
	}

	/**
	 * A null result leaves the views as laid out. The ticket name and worth come from
	 * result.ticket, while the amount, creation time and id come from result.details.
	 */
	protected void fillViewByOrderDetail(OrderDetailResult mOrderDetailResult) {
		super.fillViewByOrderDetail(mOrderDetailResult);
		if (mOrderDetailResult != null) {
			tvOrderTitle.setText(mOrderDetailResult.ticket.name);
			tvOrderAmount.setText(DataFormatter.formatWithMoney(this, mOrderDetailResult.details.amount, false));
			tvOrderValue.setText(DataFormatter.formatWithYuan(this, mOrderDetailResult.ticket.worth, false));
			tvOrderCreateTime.setText(DataFormatter.formatDateyyyyMMddHHmm(mOrderDetailResult.details.createDate));
			tvOrderId.setText(String.valueOf(mOrderDetailResult.details.id));
		}
	}

	protected void doOrder(Order order, OrderDetailResult result) {
		super.doOrder(order, result);
		if (result != null) {
			try {
				Intent i = new Intent(this, ThirdPayActivity.class);
				// ThirdPayActivity reads these two keys as a string and a double, and it finishes
				// at once when the id extra is empty.
				i.putExtra("orderId", result.details.id);
				i.putExtra("orderAmount", result.details.amount);
				startActivityForResult(i, REQUEST_CODE_THIRDPAY);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
