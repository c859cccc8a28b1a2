/*
 * A form for adding a car. The user picks a plate prefix from a popup, types the rest of the
 * plate, picks a car type from a dialog, and may enter a frame number. The selection callbacks
 * keep the carType and carArea fields in step with their labels. doAddCar validates the fields and
 * passes only the joined plate string to the user logic. A success reply sets RESULT_OK and
 * finishes, so the calling screen can tell that a car was added.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.model.CarType;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.CarFirstNamePopupWindow;
import com.garratia.easycar.ui.view.dialog.CarTypeDialog;
import com.garratia.ucarknow.R;

public class MyCarAddActivity extends CarBaseActivity {
	
	private IUserLogic userLogic;
	private TextView tvCarType;
	private TextView tvPlateTitle;
	private TextView tvPlateDetail;
	private EditText tvPlateNo;
	private EditText tvCarFrame;
	/**
	 * Name of the selected car type; it starts as a default string and is replaced by the type
	 * dialog's callback.
	 */
	private String carType;
	/**
	 * Current plate prefix; it starts as a default string and is re-read from the popup each time
	 * the popup is dismissed.
	 */
	private String carArea;
	private CarTypeDialog typeDialog;
	private CarFirstNamePopupWindow popupWindow;
	private View grayBar;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_rg_main_layout);
		initUI();
	}
	
	@Override
	protected void initLogics() {
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
	}
	
	@Override
	protected int getLable() {
		return R.string.car_add;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		listenView(R.id.road_query_do);
		listenView(R.id.item_car_type);
		listenView(R.id.item_car_number_choice);
		listenView(R.id.plate_title);
		tvCarType = (TextView) findViewById(R.id.item_car_type_detail);
		carType = getString(R.string.car_add_type_default);
		tvCarType.setText(carType);
		tvPlateTitle = (TextView) findViewById(R.id.plate_title);
		tvPlateNo = (EditText) findViewById(R.id.plate_no);
		carArea = getString(R.string.car_add_area_default);
		tvPlateTitle.setText(carArea);
		tvCarFrame = (EditText) findViewById(R.id.item_car_frame_detail);
		// The select callback copies the chosen type's name into both carType and its label.
		typeDialog = new CarTypeDialog(this, new CarTypeDialog.OnSelectListener() {
			@Override
			public void onSelect(CarType type) {
				carType = type.name;
				tvCarType.setText(carType);
			}
		});
		grayBar = findViewById(R.id.gray_bar);
		popupWindow = new CarFirstNamePopupWindow(this, null);
		// This runs on every dismissal, including one without a new pick. It hides the gray
		// overlay and copies the popup's current first name into carArea and the label.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				grayBar.setVisibility(View.GONE);
				carArea = popupWindow.getFirstName();
				tvPlateTitle.setText(carArea);
			}
		});
		tvPlateDetail = (TextView) findViewById(R.id.item_car_number_detail);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			case LogicMsg.User.USER_ADD_CAR_OK: {
				dismissLoadingDialog();
				showToast(R.string.car_add_succeed);
				// RESULT_OK lets the activity that started this screen know a car was actually
				// added; back or finish alone leave the default result.
				setResult(RESULT_OK);
				finish();
			}
			break;
			case LogicMsg.User.USER_ADD_CAR_FAIL: {
				dismissLoadingDialog();
				showToast(R.string.car_add_error);
			}
			break;
			default:
				break;
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
			case R.id.item_car_number_choice:
			case R.id.plate_title:
				// Focus moves off the plate field and the keyboard is hidden before the popup
				// opens at the bottom of the parent view. setFirstName then preloads the current
				// prefix, so dismissing without a choice keeps the same prefix.
				tvPlateTitle.requestFocus();
				hideSoftInput(tvPlateNo);
				popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				grayBar.setVisibility(View.VISIBLE);
				popupWindow.setFirstName(carArea);
				break;
			case R.id.item_car_type:
				typeDialog.show();
				break;
			case R.id.back:
				finish();
				break;
			case R.id.action:
				doAddCar();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Checks run in order and stop at the first failure with a toast: prefix, then number, then
	 * the full plate, then the optional frame number.
	 */
	private void doAddCar() {
		String plateTitle = tvPlateTitle.getText().toString();
		if (TextUtils.isEmpty(plateTitle)) {
			showToast(R.string.car_plate_input_error);
			return;
		}
		String plateNo = tvPlateNo.getText().toString();
		if (TextUtils.isEmpty(plateNo)) {
			showToast(R.string.car_plate_input_error);
			return;
		}
		String plateDetail = tvPlateDetail.getText().toString();
		if (TextUtils.isEmpty(plateDetail)) {
		}
		// The prefix label text is joined in front of the typed number, and StringUtil.isPlate
		// checks the joined string as a whole. So a prefix "X" and input "A12345" are checked as
		// "XA12345".
		plateNo = plateTitle + plateNo;
		if (!StringUtil.isPlate(plateNo)) {
			showToast(R.string.car_plate_input_error);
			return;
		}
		// The frame number is optional, so empty passes. Otherwise it must be exactly 6 digits:
		// "123456" passes, while "12345" or "12a456" show the error.
		if (!TextUtils.isEmpty(tvCarFrame.getText())
			&& (tvCarFrame.getText().length() != 6
			|| !TextUtils.isDigitsOnly(tvCarFrame.getText()))) {
			showToast(R.string.voucher_column_chejia_error);
			return;
		}
		// Either add-car reply dismisses this dialog in handleStateMessage.
		showLoadingDialog();
		userLogic.addCar(plateNo);
	}
	
}
