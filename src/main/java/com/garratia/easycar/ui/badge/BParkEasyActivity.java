/*
 * Collects a parking amount and a plate number for the road section and operator carried in the
 * incoming BParkInput, checks the user's parking balance, and then either opens the pay-order
 * screen or offers a top-up. Without that extra, onCreate finishes at once. Otherwise the car-list
 * reply pre-fills the plate from the first car. The park_easy click validates the amount and plate
 * and requests the accounts; the reply handled in handleStateMessage compares the balance with the
 * amount. The order and product screens report back through onActivityResult. The plate is kept as
 * a one-character area (carArea, chosen in a popup) plus the remaining characters typed into an
 * edit field.
 */
package com.garratia.easycar.ui.badge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.BParkInput;
import com.garratia.easycar.api.model.Car;
import com.garratia.easycar.api.model.CarListResult;
import com.garratia.easycar.api.model.Park;
import com.garratia.easycar.api.model.ToUpCountResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.gao.dialog.ParkPopDialog;
import com.garratia.easycar.ui.order.B2ParkPayOrderActivity;
import com.garratia.easycar.ui.order.ParkProductActivity;
import com.garratia.easycar.ui.view.CarFirstNamePopupWindow;
import com.garratia.easycar.ui.view.LinearListView;
import com.garratia.easycar.ui.view.adapter.ParkingCarListAdapter;
import com.garratia.ucarknow.R;

public class BParkEasyActivity extends CarBaseActivity {
	private TextView tvParkWhere;
	private TextView tvParkOpuser;
	private TextView tvParkPlateTitle;
	private EditText tvParkPlateNo;
	private EditText editParkAmount;
	/**
	 * Required input read from the intent; its roadName and user fill the header and are copied
	 * into the Park handed to the pay screen.
	 */
	private BParkInput parkInput;
	private IUserLogic userLogic;
	private LinearListView mListView;
	private ParkingCarListAdapter mListAdapter;
	private View grayBar;
	private CarFirstNamePopupWindow popupWindow;
	/**
	 * First character of the plate. It is set either by updateSelectedPlate or by the popup's
	 * dismiss listener, and is passed back to the popup so it opens on the current value.
	 */
	private String carArea;
	private IPayLogic payLogic;
	/**
	 * Most recent top-up dialog; it is kept so onResume can dismiss it when the user comes back
	 * from another screen.
	 */
	ParkPopDialog dialog;
	/**
	 * These request codes let onActivityResult tell the pay-order result apart from the top-up
	 * product result.
	 */
	private static final int REQUEST_CODE_ORDER = 1000;
	private static final int REQUEST_CODE_PRODUCT = 1002;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_badge_easy);
		// The same "bParkInput" key is used again when this object is forwarded to the pay screen.
		parkInput = (BParkInput) getIntent().getSerializableExtra("bParkInput");
		if (parkInput == null) {
			finish();
		} else {
			initUI();
			initData();
			// The reply arrives as message User.USER_GET_CAR_LIST_OK and pre-fills the plate fields.
			userLogic.getCarList();
		}
	}

	@Override
	protected void initLogics() {
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
		payLogic = getLogicByInterfaceClass(IPayLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.badge_park_easy;
	}

	@Override
	protected void initUI() {
		super.initUI();
		listenView(R.id.park_easy);
		listenView(R.id.plate_title);
		listenView(R.id.parking_expand);
		tvParkWhere = (TextView) findViewById(R.id.park_where);
		tvParkOpuser = (TextView) findViewById(R.id.park_opuser);
		tvParkPlateTitle = (TextView) findViewById(R.id.plate_title);
		tvParkPlateNo = (EditText) findViewById(R.id.plate_no);
		mListView = (LinearListView) findViewById(R.id.parking_car_list);
		// Choosing a car fills both plate fields and collapses the list. Any exception from the
		// adapter lookup is swallowed, so the fields stay as they were.
		mListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearListView parent, View view, int position, long id) {
				try {
					Car car = mListAdapter.getItem(position);
					if (car != null) {
						updateSelectedPlate(car);
						mListView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
			}
		});
		// The adapter starts with no data and is only filled when USER_GET_CAR_LIST_OK arrives.
		mListAdapter = new ParkingCarListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
		grayBar = findViewById(R.id.gray_bar);
		popupWindow = new CarFirstNamePopupWindow(this, null);
		// Whatever first name the popup holds when it closes replaces carArea and the title, and
		// the gray overlay shown at open is hidden again.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				grayBar.setVisibility(View.GONE);
				carArea = popupWindow.getFirstName();
				tvParkPlateTitle.setText(carArea);
			}
		});
		editParkAmount = (EditText) findViewById(R.id.park_amount);
	}

	private void initData() {
		if (parkInput != null) {
			tvParkWhere.setText(parkInput.roadName);
			tvParkOpuser.setText(parkInput.user);
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.User.USER_GET_ACCOUNTS_OK: { // account balance loaded
			dismissLoadingDialog();
			AccountsResult result = (AccountsResult) msg.obj;
			String amountStr = editParkAmount.getText().toString();
			// The amount is read again from the edit field when the reply arrives. For example, a
			// balance of 20.0 with "15" goes to the pay screen, while "25" shows the top-up
			// dialog.
			if (result.details.parkingBalance >= Double.parseDouble(amountStr)) {
				dismissLoadingDialog();
				Park park = new Park();
				park.section = parkInput.roadName;
				park.opUser = parkInput.user;
				String area = tvParkPlateTitle.getText().toString();
				String no = tvParkPlateNo.getText().toString();
				// The stored plate is the area character followed by the typed number.
				park.plate = area + no;
				park.amount = Double.parseDouble(amountStr);
				Intent payIntent = new Intent(this, B2ParkPayOrderActivity.class);
				payIntent.putExtra("account", result.details.parkingBalance);
				payIntent.putExtra("park", park);
				payIntent.putExtra("bParkInput", parkInput);
				// If the pay screen returns RESULT_OK, this screen also closes with RESULT_OK.
				startActivityForResult(payIntent, REQUEST_CODE_ORDER);
			} else {
				dismissLoadingDialog();
				showToast("请充值");
				OnClickListener listenerTop = new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BParkEasyActivity.this, ParkProductActivity.class);
						startActivityForResult(intent, REQUEST_CODE_PRODUCT);
					}
				};
				// Here the second button has no listener, whereas the count branch below gives it
				// one that finishes the screen.
				OnClickListener listenerBottom = null;
				dialog = new ParkPopDialog(BParkEasyActivity.this,
						com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on, listenerTop, listenerBottom,
						BParkEasyActivity.this);
				dialog.setParkDialogInfo("您的余额不足", "去充值", "取消");
				dialog.setCancelable(false);
				dialog.show();
			}
		}
			break;
		case LogicMsg.User.USER_GET_ACCOUNTS_FAIL: // account balance query failed
			dismissLoadingDialog();
			showToast("查询账户余额失败");
			break;
		case LogicMsg.User.USER_GET_CAR_LIST_OK: // car list loaded
			CarListResult carListResult = (CarListResult) msg.obj;
			// A null or empty list leaves the plate fields for manual entry. Otherwise the list
			// stays collapsed and the first car is preselected.
			if (carListResult != null && carListResult.list != null && carListResult.list.size() > 0) {
				mListAdapter.setData(carListResult.list);
				mListView.setVisibility(View.GONE);
				updateSelectedPlate(carListResult.list.get(0));
			}
			break;
		case LogicMsg.User.USER_GET_CAR_LIST_FAIL: // car list query failed
			dismissLoadingDialog();
			showErrorMsg(msg.obj, R.string.error_network_404);
			break;
		case LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_OK: // top-up count loaded
			ToUpCountResult count = (ToUpCountResult) msg.obj;
			// A positive count goes on to the balance request, which continues at User.USER_GET_ACCOUNTS_OK.
			if (count.details.count > 0) {
				userLogic.getAccounts();
			} else {

				// A count of zero or less shows a non-cancelable dialog: its first button opens
				// the product screen and its second closes this screen.
				dismissLoadingDialog();
				OnClickListener listenerTop = new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(BParkEasyActivity.this, ParkProductActivity.class);
						startActivityForResult(intent, REQUEST_CODE_PRODUCT);
					}
				};
				OnClickListener listenerBottom = new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				};
				dialog = new ParkPopDialog(BParkEasyActivity.this,
						com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on, listenerTop, listenerBottom,
						BParkEasyActivity.this);
				dialog.setParkDialogInfo(BParkEasyActivity.this.getString(com.baidu.navisdk.R.id.bnav_rg_next_dist),
						getString(com.baidu.navisdk.R.id.bnav_rg_remain_dist),
						getString(com.baidu.navisdk.R.id.bnav_rg_rem_dist_icon));
				dialog.setCancelable(false);
				dialog.show();
			}
			// This toast runs after either branch, so the count is always shown.
			showToast(count.details.count + "--");
			break;
		case LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_FAIL: // top-up count query failed
			dismissLoadingDialog();
			showErrorMsg(msg.obj, R.string.error_network_404);
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes a dialog still open from before the user left, for example when returning from
		// the product screen.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.parking_expand:
			// Moves focus off the plate field and hides the keyboard before toggling the saved-car
			// list.
			tvParkPlateTitle.requestFocus();
			hideSoftInput(tvParkPlateNo);
			if (mListView.getVisibility() == View.VISIBLE) {
				mListView.setVisibility(View.GONE);
			} else {
				mListView.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.plate_title: {
			tvParkPlateTitle.requestFocus();
			hideSoftInput(tvParkPlateNo);
			hideSoftInput(editParkAmount);
			// The popup is anchored at the bottom of the root view, with the overlay shown behind
			// it, and is then seeded with the current carArea.
			popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			grayBar.setVisibility(View.VISIBLE);
			popupWindow.setFirstName(carArea);
			break;
		}
		case R.id.park_easy:
			String money = editParkAmount.getText().toString();
			// An empty amount is rejected before any number parsing.
			if (TextUtils.isEmpty(money)) {
				showToast("请输入金额");
				return;
			}
			try {
				// validates the amount; throws on a malformed number
				Double.valueOf(money);
				String plateTitle = tvParkPlateTitle.getText().toString();
				if (StringUtil.isNullOrEmpty(plateTitle)) {
					showToast(R.string.car_plate_input_error);
					return;
				}
				String plateNo = tvParkPlateNo.getText().toString();
				if (StringUtil.isNullOrEmpty(plateNo)) {
					showToast(R.string.car_plate_input_error);
					return;
				}
				// The plate is validated as area plus number together; each plate check fails with
				// the same toast.
				plateTitle += plateNo;
				if (!StringUtil.isPlate(plateTitle)) {
					showToast(R.string.car_plate_input_error);
					return;
				}

				// The loading dialog is dismissed by either the USER_GET_ACCOUNTS_OK or the
				// USER_GET_ACCOUNTS_FAIL handler.
				showLoadingDialog();
				userLogic.getAccounts();
			} catch (Exception e) {
				showToast("请确认金额输入正确");
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Any order result other than RESULT_OK leaves this screen open.
			if (requestCode == REQUEST_CODE_ORDER) {
				if (resultCode == RESULT_OK) {
					setResult(RESULT_OK);
					finish();
				}
			}
			if (requestCode == REQUEST_CODE_PRODUCT) {
				switch (resultCode) {
				case RESULT_OK:
					showToast("充值成功");
					break;
				// RESULT_CODE_BACK from the product screen also closes this screen with RESULT_OK; a plain
				// RESULT_OK only shows a toast and stays.
				case ParkProductActivity.RESULT_CODE_BACK:
					setResult(RESULT_OK);
					finish();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateSelectedPlate(Car car) {
		try {
			// The first character becomes the area and the rest becomes the number, so a
			// seven-character plate splits as 1 + 6. A null or empty plate throws before any field
			// changes, and the exception is caught.
			carArea = car.plate.substring(0, 1);
			tvParkPlateTitle.setText(car.plate.substring(0, 1));
			tvParkPlateNo.setText(car.plate.substring(1));
			// Places the cursor at the end of the filled number.
			tvParkPlateNo.setSelection(tvParkPlateNo.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
