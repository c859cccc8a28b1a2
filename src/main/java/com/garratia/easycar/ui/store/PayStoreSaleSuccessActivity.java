/*
 * Shows the success screen after a store payment or membership card sale, and fills in the SN code
 * for the order. onCreate binds the views and then asks the user logic for the SN of the order id
 * passed in the intent. The answer arrives asynchronously in handleStateMessage, which writes it
 * into tvSN or shows a toast on failure.
 */
package com.garratia.easycar.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.GetOrderSNResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.mine.MySaleOrderActivity;
import com.garratia.ucarknow.R;

/**
 * 身份：服务 类名：PayStoreSaleSuccessActivity 说明：门店支付或者会员销卡成功界面
 *
 */
public class PayStoreSaleSuccessActivity extends CarBaseActivity {

	/**
	 * 成功码
	 */
	private TextView tvSN;
	/**
	 * 身份操作接口
	 */
	private IUserLogic userLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_store_sale_success);
		this.initUI();
		// Runs after initUI so tvSN is already bound before any SN result can be handled.
		this.getData();
	}

	private void getData() {
		// A missing "orderId" extra gives null, which is passed to getSaleSN as it is.
		String order_id = getIntent().getStringExtra("orderId");
		userLogic.getSaleSN(order_id);
	}

	@Override
	protected void initLogics() {
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.thirdpay;
	}

	@Override
	protected void initUI() {
		super.initUI();

		tvSN = (TextView) findViewById(R.id.pay_sucess_sn);
		this.listenView(R.id.pay_sucess_btn);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
		case R.id.action:
			this.finish();
			break;
		case R.id.pay_sucess_btn:
			// Opens the sale order list on top of this screen without finishing it.
			this.startActivity(new Intent(this, MySaleOrderActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.User.USER_GET_SALE_SN_OK:
			GetOrderSNResult snResult = (GetOrderSNResult) msg.obj;
			// An empty SN leaves the text from the layout in place.
			if (StringUtil.isNotEmpty(snResult.data.SN)) {
				tvSN.setText(snResult.data.SN);
			}
			break;
		case LogicMsg.User.USER_GET_SALE_SN_FAIL:
			showToast("获取SN码失败");
			break;
		default:
			break;
		}
	}

}
