/*
 * Road rescue order page built on OrderBaseActivity. The base class gets the content layout from
 * getContentLayout, initUI hides the two action views the base class provides, and initData fills
 * in an amount of zero.
 */
package com.garratia.easycar.ui.road;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.order.OrderBaseActivity;
import com.garratia.ucarknow.R;

/**
 * 道路救援订单。道路救援还没有下单和支付接口，所以只显示一张空订单，没有支付按钮。
 */
public class RoadPayOrderActivity extends OrderBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initUI and initData both run after super.onCreate, and the order matters because
		// initData works on views initUI has already prepared.
		initUI();
		initData();
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected int getContentLayout() {
		return R.layout.layout_order_road_pay;
	}

	@Override
	protected void initUI() {
		super.initUI();
		// tvOrderDo and tvOrderChargeDo belong to the base class; hiding both leaves this page
		// with no order action.
		tvOrderDo.setVisibility(View.GONE);
		tvOrderChargeDo.setVisibility(View.GONE);
	}

	private void initData() {
		((TextView) findViewById(R.id.order_road_amount)).setText(DataFormatter.formatWithMoney(this, 0.0d, false));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
}
