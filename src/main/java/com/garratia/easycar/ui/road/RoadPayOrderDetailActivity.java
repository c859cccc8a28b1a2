/*
 * Shows a pay-on-behalf road rescue order detail. It supplies its layout through getContentLayout
 * and otherwise relies on OrderDetailBaseActivity, running initUI, initData and loadOrderDetail in
 * that order.
 */
package com.garratia.easycar.ui.road;

import android.os.Bundle;
import android.os.Message;

import com.garratia.easycar.ui.order.OrderDetailBaseActivity;
import com.garratia.ucarknow.R;

/**
 * 
 * Description:代付道路救援订单详情
 * ClassName:			RoadPayOrderDetailActivity             
 *
 */
public class RoadPayOrderDetailActivity extends OrderDetailBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		initUI() ;
		initData() ;
		loadOrderDetail() ;
	}

	@Override
	protected int getContentLayout() {
		return R.layout.layout_order_detail_road_pay ;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		// Every message falls through to the default branch, so only the base handling applies.
		switch (message.what) {
		default:
			break;
		}
	}
	
}
