/*
 * Lets the user pay an order through a third-party channel, where the Alipay client option starts
 * the payment. onCreate needs a non-empty "orderId" extra and finishes at once without it; the
 * amount extra is used only for display. Tapping the client option asks buyLogic for a signed
 * order string. On BUY_GET_ALIPAY_URL_OK a background thread passes that string to AliPay.pay and
 * posts the raw result back as THIRDPAY_ALI_CLIENT_RESULT. Leaving through the back key or back
 * button goes through a confirmation dialog that returns RESULT_CANCELED.
 */
package com.garratia.easycar.ui.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.app.net.HttpClient;
import com.alipay.android.app.net.RequestData;
import com.alipay.android.app.net.ResponseData;
import com.alipay.android.app.sdk.AliPay;
import com.alipay.android.app.sdk.WapPayActivity;
import com.alipay.android.app.util.Utils;
import com.android.base.utils.TimerUtil;
import com.garratia.easycar.api.model.AlipayUrlResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.buy.IBuyLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.sdk.ali.AliResult;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.dialog.PaySuccessDialog;
import com.garratia.ucarknow.R;

import org.json.JSONObject;

public class ThirdPayActivity extends CarBaseActivity {

	private IBuyLogic buyLogic;
	private String thirdPayOrderId;
	private double thirdPayOrderAmount;

	private PaySuccessDialog successDialog;

	private Dialog cancelDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_third_pay);
		thirdPayOrderId = getIntent().getStringExtra("orderId");
		// The amount defaults to 0.00 when missing, and it is only shown; payment relies on the
		// signed string fetched by order id.
		thirdPayOrderAmount = getIntent().getDoubleExtra("orderAmount", 0.00);
		if (TextUtils.isEmpty(thirdPayOrderId)) {
			finish();
		} else {
			initUI();
			initData();
		}
	}

	protected void initLogics() {
		buyLogic = getLogicByInterfaceClass(IBuyLogic.class);
	}

	protected int getLable() {
		return R.string.thirdpay;
	}

	protected void initUI() {
		super.initUI();
		listenView(R.id.thirdpay_bank);
		listenView(R.id.thirdpay_ali_wap);
		listenView(R.id.thirdpay_ali_client);
		listenView(R.id.thirdpay_weixin);

		successDialog = new PaySuccessDialog(this);
	}

	private void initData() {
		TextView tvThirdpayOrderAmount = (TextView) findViewById(R.id.thirdpay_amount);
		tvThirdpayOrderAmount.setText(DataFormatter.formatWithMoney(this, thirdPayOrderAmount, false));
	}

	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Buy.BUY_GET_ALIPAY_URL_OK:
			AlipayUrlResult result = (AlipayUrlResult) msg.obj;
			if (result != null) {
				doAliPay(result);
			}
			break;
		case LogicMsg.Buy.BUY_GET_ALIPAY_URL_FAIL:
			showToast(R.string.order_pay_error_param);
			break;
		case LogicMsg.ThirdPay.THIRDPAY_ALI_CLIENT_RESULT:
			try {
				AliResult ali = (AliResult) msg.obj;
				if (ali != null) {
					String resultStatus = ali.getResultStatus();
					// The code matches with contains, so a status with other text around 9000
					// still counts as success. Any other status string is shown raw as a toast,
					// and a null AliResult shows the generic error.
					if (resultStatus.contains("9000")) {
						successDialog.show();
						// The one-second delay keeps the success dialog visible before RESULT_OK
						// is set and the screen closes.
						TimerUtil.putDelayTask(new Runnable() {

							@Override
							public void run() {
								dismissDialog(successDialog);
								setResult(RESULT_OK);
								ThirdPayActivity.this.finish();
							}
						}, 1000);
					} else {
						showToast(resultStatus);
					}
				} else {
					showToast(R.string.order_pay_error);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.thirdpay_bank:
			break;
		case R.id.thirdpay_ali_wap:
			break;
		case R.id.thirdpay_ali_client:
			doGetAlipayUrl();
			break;
		case R.id.thirdpay_weixin:
			break;
		case R.id.back:
			onBack();
			break;
		default:
			break;
		}
	}

	private void doGetAlipayUrl() {
		buyLogic.getAlipayUrl(thirdPayOrderId);
	}

	private void doAliPay(AlipayUrlResult result) {
		if (result != null) {
			try {
				// pay returns its result directly, so it runs on a new thread rather than the main
				// thread. The result reaches handleStateMessage through sendMessage.
				new Thread(new AliClientPayRunnable(result.details.sign)).start();
			} catch (Exception e) {
			}
		}
	}

	private class AliClientPayRunnable implements Runnable {
		private String orderInfo;

		public AliClientPayRunnable(String orderInfo) {
			this.orderInfo = orderInfo;
		}

		@Override
		public void run() {
			try {
				// Any exception from constructing AliPay or from pay is only printed, so no result
				// message is sent and the screen stays as it is.
				AliPay alipay = new AliPay(ThirdPayActivity.this, getHandler());
				try {
					String result = alipay.pay(orderInfo);
					Message msg = new Message();
					msg.what = LogicMsg.ThirdPay.THIRDPAY_ALI_CLIENT_RESULT;
					msg.obj = new AliResult(result);
					sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Dismissing first means a success dialog still showing is closed before the activity window
	 * goes away.
	 */
	public void finish() {
		dismissDialog(successDialog);
		super.finish();
	}

	/**
	 * The back key is consumed and routed to the confirmation dialog instead of closing the
	 * screen, while other keys get the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	private void onBack() {
		try {
			// The dialog is built once and reused on later back presses. The positive button
			// cancels and closes the screen, and the negative one only dismisses the dialog.
			if (cancelDialog == null) {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle(com.baidu.navisdk.R.id.nsdk_rg_space_search_close_via_btn);
				b.setMessage(com.baidu.navisdk.R.id.bnav_rg_turninfo_card_and_progress);
				b.setPositiveButton(com.baidu.navisdk.R.id.bnav_rg_nextroad_progress, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setResult(RESULT_CANCELED);
						ThirdPayActivity.this.finish();
					}

				});
				b.setNegativeButton(com.baidu.navisdk.R.id.bnav_rg_route_info_panel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				cancelDialog = b.create();
			}
			cancelDialog.show();
		} catch (Exception e) {
		}
	}

	private void test(String orderInfo) {
		final String ALIPAY_MSP_PAYMENT_URL = "https://mclient.alipay.com/gateway.do";
		String key = Utils.getClientKey(ThirdPayActivity.this);
		String clientId = Utils.getClientId(ThirdPayActivity.this);
		String alipayTid = Utils.getAlixTid(ThirdPayActivity.this);
		String urldetect = Utils.getNetConnectionType(ThirdPayActivity.this).getName();
		StringBuilder tids = new StringBuilder("");

		// tids lists the Alipay components that are installed: both give "safepay|alipay", only
		// the client gives "alipay", and only the secure-pay component gives "safepay" once the
		// trailing "|" is removed.
		if (Utils.isExistMsp(ThirdPayActivity.this)) {
			tids.append("safepay|");
		}
		if (Utils.isExistClient(ThirdPayActivity.this)) {
			tids.append("alipay");
		} else if (tids.indexOf("|") != -1) {
			tids.deleteCharAt(tids.indexOf("|"));
		}
		RequestData data = new RequestData(key, clientId, alipayTid, tids.toString(), urldetect, orderInfo);

		HttpClient client = new HttpClient(this);
		client.setUrl(ALIPAY_MSP_PAYMENT_URL);
		// sendSynchronousRequest returns the response body directly to this thread. ResponseData
		// then parses it into params.
		String result = client.sendSynchronousRequest(data.toString(), null);

		ResponseData respData = new ResponseData(result);
		JSONObject params = respData.getParams();

		// When the response lacks a timeout, 15 is used; the url and timeout are handed to
		// WapPayActivity in a bundle.
		int timeout = params.optInt("timeout", 15);
		String url = params.optString("url");

		Intent statusIntent = new Intent(this, WapPayActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("timeout", timeout);
		statusIntent.putExtras(bundle);
		startActivity(statusIntent);

	}
}
