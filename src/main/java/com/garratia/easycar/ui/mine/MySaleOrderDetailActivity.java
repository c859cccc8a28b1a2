/*
 * Shows one sale order's details together with its store. initData reads orderId and storeId from
 * the launching intent, asks the user logic for the detail and shows a loading dialog. The answer
 * comes back as a message to handleStateMessage. On success it fills the views; on failure it
 * reveals the no-network view, and tapping that view repeats the request. The loaded store feeds
 * three actions: the map, the store's evaluation list, and a confirm-then-dial phone dialog.
 */
package com.garratia.easycar.ui.mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.baidu.navisdk.R;
import com.garratia.easycar.api.model.GetSaleOrderDetailResult;
import com.garratia.easycar.api.model.Store;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.store.StoreEvaluateListActivity;
import com.garratia.easycar.ui.store.StoreMapActivity;
import com.garratia.easycar.ui.view.HelveticaTextView;

/**
 * @ClassName:MySaleOrderDetailActivity
 * @Description 个人中心的订单详情
 * 
 */
public class MySaleOrderDetailActivity extends CarBaseActivity {

	/**
	 * This stays null until the first complete result arrives; the map and phone actions read it
	 * only when tapped.
	 */
	private GetSaleOrderDetailResult.Data.Store store;
	private GetSaleOrderDetailResult.Data.Details details;

	private TextView tvSaleName;
	private TextView tvSNStatus;
	private HelveticaTextView tvSaleSN;
	private TextView tvSalePrice;
	private TextView tvSaleDiscount;
	private TextView tvUcarknowPay;
	private TextView tvVoucherPay;
	private TextView tvAlipayPay;
	private TextView tvOrderId;
	private TextView tvBuyDate;
	private TextView tvStoreName;
	private RatingBar barStoreScore;
	private TextView tvStoreScore;
	private TextView tvStoreAdrress;
	private TextView tvStoreDes;
	private View noNetWork;
	/**
	 * Both ids come from the intent extras and are reused unchanged for every retry.
	 */
	private String orderId;
	private String storeId;
	private IUserLogic userLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_tts_downloading_layout);
		initUI();
		initData();
	}

	private void initData() {
		orderId = getIntent().getStringExtra("orderId");
		storeId = getIntent().getStringExtra("storeId");
		// userLogic must already be set by initLogics at this point. The result arrives later
		// through handleStateMessage, not as a return value.
		userLogic.getSaleOrderDetail(orderId, storeId);
		showLoadingDialog();
	}

	@Override
	protected void initLogics() {
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.garratia.easycar.ui.base.CarBaseActivity#getLable()
	 */
	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.my_sale_order;
	}

	@Override
	protected void initUI() {
		super.initUI();
		findViewById(com.garratia.ucarknow.R.id.news_list).setVisibility(View.GONE);
		tvSaleName = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_title);
		tvSNStatus = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_status);
		tvSaleSN = (HelveticaTextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_sn);
		tvSalePrice = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_price);
		tvSaleDiscount = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_dicount);
		tvUcarknowPay = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_ucarknow_pay);
		tvVoucherPay = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_voucher_pay);
		tvAlipayPay = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_alipay_pay);
		tvOrderId = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_id);
		tvBuyDate = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_data);

		tvStoreName = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_store_name);
		tvStoreAdrress = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_store_address);
		tvStoreScore = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_store_score_tv);
		barStoreScore = (RatingBar) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_store_score_bar);
		tvStoreDes = (TextView) findViewById(com.garratia.ucarknow.R.id.sale_order_detail_store_des);

		noNetWork = findViewById(com.garratia.ucarknow.R.id.no_network);
		listenView(com.garratia.ucarknow.R.id.no_network);
		listenView(com.garratia.ucarknow.R.id.sale_order_detail_store_phone);
		listenView(com.garratia.ucarknow.R.id.sale_order_detail_store_address);
		listenView(com.garratia.ucarknow.R.id.sale_order_detail_store_score_layout);

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.garratia.easycar.ui.base.CarBaseActivity#handleStateMessage(android
	 * .os.Message)
	 */
	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
		switch (message.what) {
		// 订单详情获取成功
		case LogicMsg.User.USER_GET_SALE_ORDER_DETAIL_OK:
			// If setData ignores an incomplete result, the loading dialog still closes and the
			// views keep whatever they showed before.
			setData((GetSaleOrderDetailResult) message.obj);
			dismissLoadingDialog();
			noNetWork.setVisibility(View.GONE);
			break;
		// 订单详情获取失败
		case LogicMsg.User.USER_GET_SALE_ORDER_DETAIL_FAIL:
			dismissLoadingDialog();
			noNetWork.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}

	private void setData(GetSaleOrderDetailResult obj) {
		// Nothing is updated unless the result, its data, the order details and the store are all
		// non-null.
		if (obj != null && obj.data != null && obj.data.orderitemDetails != null
				&& obj.data.store != null) {
			store = obj.data.store;
			GetSaleOrderDetailResult.Data.Details info = obj.data.orderitemDetails;
			details = obj.data.orderitemDetails;
			tvSaleName.setText(info.commodityName);
			tvSaleSN.setText(info.sn);
			tvSNStatus.setText(info.snStatus);
			tvSalePrice.setText(format(info.price));
			String dis = "可抵用代金券" + format(info.voucherTicketDiscount);
			tvSaleDiscount.setText(dis);

			// The status view is enabled only when the status text is exactly "未消费". Any other
			// value, null included, disables it.
			if ("未消费".equals(info.snStatus)) {
				tvSNStatus.setEnabled(true);
			} else {

				tvSNStatus.setEnabled(false);
			}
			tvSNStatus.setVisibility(View.VISIBLE);

			// Each payment line is shown only for a non-zero amount and hidden otherwise, so an
			// order paid one way shows just that line.
			if (info.ucarknowTicketPayment != 0) {
				String ucarknow = "无忧券" + format(info.ucarknowTicketPayment);
				tvUcarknowPay.setText(ucarknow);
				tvUcarknowPay.setVisibility(View.VISIBLE);
			} else {
				tvUcarknowPay.setVisibility(View.GONE);
			}

			if (info.voucherTicketPayment != 0) {
				String voucher = "代金券" + format(info.voucherTicketPayment);
				tvVoucherPay.setText(voucher);
				tvVoucherPay.setVisibility(View.VISIBLE);
			} else {
				tvVoucherPay.setVisibility(View.GONE);
			}

			if (info.alipayedPayment != 0) {
				String alipay = "支付宝" + format(info.alipayedPayment);
				tvAlipayPay.setText(alipay);
				tvAlipayPay.setVisibility(View.VISIBLE);
			} else {
				tvAlipayPay.setVisibility(View.GONE);
			}

			tvOrderId.setText(info.orderId);
			tvBuyDate.setText(info.createDate);

			tvStoreName.setText(store.storeName);
			// A null address gives an empty text.
			tvStoreAdrress.setText(store.address != null ? store.address.toString() : "");

			// The bar is given the full score, while the text uses formatDouble's cut-down form.
			// For example, 4.56 reads "4.5".
			barStoreScore.setRating((float)store.avgScore);
			tvStoreScore.setText(formatDouble(store.avgScore));
			tvStoreDes.setText(info.description);
		}
	}

	/**
	 * Truncates to at most one decimal instead of rounding, then drops a trailing zero and then a
	 * bare dot. Examples: "4.56" is cut to "4.5". "4.0" keeps its length, loses the zero to give
	 * "4.", then loses the dot to give "4". "10.0" becomes "10", because the zeros pattern must
	 * reach the end of the string.
	 */
	private String formatDouble(double num) {
		String s = String.valueOf(num);
		if (StringUtil.isNullOrEmpty(s)) {
			s = "0";
		} else {
			int i = s.indexOf(".");
			if (i > 0) {
				s = s.substring(0, s.length() <= (i + 2) ? s.length() : i + 2);
			}
			if (i > 0) {
				s = s.replaceAll("0+?$", "");// 去掉后面无用的零
				s = s.replaceAll("[.]$", "");// 如小数点后面全是零则去掉小数点
			}
		}
		return s;
	}

	private String format(double price) {
		return DataFormatter.formatWithYuan(this, price, false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case com.garratia.ucarknow.R.id.sale_order_detail_store_address:
			forwardAddressMap();
			break;
		case com.garratia.ucarknow.R.id.sale_order_detail_store_score_layout:
			goEvaluate();
			break;
		case com.garratia.ucarknow.R.id.sale_order_detail_store_phone:
			callPhone();
			break;
		case com.garratia.ucarknow.R.id.back:
			finish();
			break;
		// Retries with the same ids. The no-network view is hidden again only when a success
		// message arrives.
		case com.garratia.ucarknow.R.id.no_network:
			showLoadingDialog();
			userLogic.getSaleOrderDetail(orderId, storeId);
			break;

		default:
			break;
		}
	}

	private void goEvaluate() {
		// This uses storeId from the intent, not the loaded store, so it works before the detail
		// loads. An empty id does nothing.
		if (StringUtil.isNotEmpty(storeId)) {
			Intent intent = new Intent(this, StoreEvaluateListActivity.class);
			intent.putExtra("storeId", storeId);
			startActivity(intent);
		}
	}

	private void forwardAddressMap() {
		// Opens the map only when the store has a name and an address. The data, with the id and
		// phone that the store detail opened from the map needs, is copied into the shared Store
		// model that the map screen reads from the "storelist" extra.
		if (store != null && !StringUtil.isNullOrEmpty(store.storeName)
				&& store.address != null) {
			Store mStore = new Store();
			mStore.id = String.valueOf(store.storeId);
			mStore.name = store.storeName;
			mStore.telphone = store.telphone;
			mStore.address = store.address;
			Intent intent = new Intent(this, StoreMapActivity.class);
			intent.putExtra("storelist", new java.util.ArrayList<Store>(java.util.Collections.singletonList(mStore)));
			this.startActivity(intent);
		}
	}

	/**
	 * 拨号确认对话框
	 */
	private Dialog dialDialog;

	private void callPhone() {
		// Any exception here, such as when store is still null, is caught and ignored, so the tap
		// then does nothing.
		try {
			if (StringUtil.isPhoneNumber(store.telphone)) {
				// The dialog is built once and reused. Its message keeps the number read at that
				// time, while the dial button reads store.telphone when pressed.
				if (dialDialog == null) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle(R.id.nsdk_rg_space_search_close_via_btn);
					String msg = getString(R.id.bnav_rg_turn_info_panel)
							+ store.telphone;
					builder.setMessage(msg);
					builder.setPositiveButton(R.id.bnav_rg_next_road_name,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// ACTION_DIAL opens the dialer with the number filled in; no
									// call is placed until the user confirms there.
									Intent intent = new Intent(
											Intent.ACTION_DIAL, Uri
													.parse("tel:"
															+ store.telphone));
									intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}
							});
					// The negative button only closes the dialog.
					builder.setNegativeButton(R.id.bnav_rg_remain_info_panel,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					dialDialog = builder.create();
				}
				dialDialog.show();
			} else {
				// A number that StringUtil does not accept as a phone number gets a toast instead
				// of the dialog.
				showToast(com.garratia.ucarknow.R.string.store_no_telphone);
			}
		} catch (Exception e) {
		}
	}

}
