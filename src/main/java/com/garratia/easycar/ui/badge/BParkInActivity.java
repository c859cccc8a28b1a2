/*
 * Registers a car for parking from one of two inputs passed in the intent extra "bParkInput": a
 * BParkInput, with an editable plate and the saved-car list, or a DParkCreateInfoInput, with a
 * fixed plate, place and start time. onCreate picks the input, fills the views and may ask
 * userLogic for the car list and for park-in eligibility. handleStateMessage reacts to the
 * replies: it picks a plate, or shows recharge dialogs that open ParkProductActivity. Pressing
 * park-in validates the plate and calls payLogic.inBPark. On success the screen returns the full
 * plate to its caller.
 */
package com.garratia.easycar.ui.badge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.base.utils.DateTimeUtils;
import com.android.base.utils.StringUtil;
import com.android.base.utils.ToastUtil;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.BParkInput;
import com.garratia.easycar.api.model.Car;
import com.garratia.easycar.api.model.CarListResult;
import com.garratia.easycar.api.model.DParkCreateInfoInput;
import com.garratia.easycar.api.model.ParkInInfoResult;
import com.garratia.easycar.api.model.ToUpCountResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.gao.dialog.ParkPopDialog;
import com.garratia.easycar.ui.order.ParkProductActivity;
import com.garratia.easycar.ui.view.CarFirstNamePopupWindow;
import com.garratia.easycar.ui.view.LinearListView;
import com.garratia.easycar.ui.view.adapter.ParkingCarListAdapter;
import com.garratia.ucarknow.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BParkInActivity extends CarBaseActivity {
	private TextView tvParkWhere;
	private TextView tvParkOpuser;
	private EditText tvParkPlateNo;
	private TextView tvParkPlateTitle;
	private TextView tvParkTime;
	private LinearListView mListView;
	private ParkingCarListAdapter mListAdapter;
	private View grayBar;
	private IUserLogic userLogic ;
	private IPayLogic payLogic;
	/**
	 * Set only when the extra is a BParkInput; it and parkinfoInput are never both set, and which
	 * one is set decides labels, plate editing and the type code sent.
	 */
	private BParkInput parkInput;
	private CarFirstNamePopupWindow popupWindow;
	/**
	 * First character of the plate, taken from a saved car or from the popup, and handed back to
	 * the popup so it opens on the current choice.
	 */
	private String carArea; //车标识
	/**
	 * Set just before ParkProductActivity opens, so onActivityResult knows whether to stay on this
	 * screen or close.
	 */
	private boolean stayAfterRecharge;
	private static final int REQUEST_CODE_PRODUCT = 1002;
	private DParkCreateInfoInput parkinfoInput;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_park_badge_in);
		// The same extra key carries either input type; any other object leaves both inputs null.
		Serializable obj = getIntent().getSerializableExtra("bParkInput");
		boolean isExecValid = false;
		if(obj instanceof BParkInput){
			parkInput = (BParkInput) obj;
			isExecValid = parkInput.isExecValid;
		}else if(obj instanceof DParkCreateInfoInput){
			parkinfoInput = (DParkCreateInfoInput) obj;
			isExecValid = parkinfoInput.isExecValid;
		}
		// With no usable input there is nothing to show, so the screen closes without calling
		// initUI or initData.
		if(parkInput == null && parkinfoInput == null){
			finish();
		}else{
			// initData writes into the views that initUI looks up, so the order matters.
			initUI();
			initData();
			
			//获取已添加的车辆列表
			if(parkInput !=null)
				userLogic.getCarList();
			
			//判断车辆是否可以停车
			if(isExecValid)
				userLogic.getParkInInfo();
		}
	}

	@Override
	protected void initLogics() {
		userLogic = getLogicByInterfaceClass(IUserLogic.class);
		payLogic= getLogicByInterfaceClass(IPayLogic.class);
	}

	/**
	 * Resource id of this screen's title.
	 */
	@Override
	protected int getLable() {
		return R.string.badge_park_in;
	}
	/**
	 * Holds the last recharge dialog shown; only the newest one is kept here.
	 */
	ParkPopDialog dialog;
	@Override
	protected void onResume() {
		super.onResume();
		// Returning from the recharge screen resumes this one, so any open recharge dialog is
		// closed here.
		if(dialog != null)
			if(dialog.isShowing()){
				dialog.dismiss();
			}
	}
	
	protected void initUI() {
		super.initUI();
		this.listenView(R.id.park_in);
		this.listenView(R.id.plate_title);
		this.listenView(R.id.parking_expand);
		tvParkWhere = (TextView) findViewById(R.id.park_where);
		tvParkOpuser = (TextView) findViewById(R.id.park_opuser);
		tvParkPlateTitle = (TextView) findViewById(R.id.plate_title);
		tvParkPlateNo = (EditText) findViewById(R.id.plate_no);
		tvParkTime = (TextView) findViewById(R.id.park_time);
		mListView = (LinearListView) findViewById(R.id.parking_car_list);
		// Picking a saved car copies its plate into the two plate fields and collapses the list;
		// errors from the adapter lookup are only printed.
		mListView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
			@Override
			public void onItemClick(LinearListView parent, View view,
					int position, long id) {
				try{
				Car car = mListAdapter.getItem(position);
				if(car != null){
					updateSelectedPlate(car);
					mListView.setVisibility(View.GONE);
				}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		// Starts with no data; the USER_GET_CAR_LIST_OK case fills it.
		mListAdapter = new ParkingCarListAdapter(this, null);
		mListView.setAdapter(mListAdapter);
		grayBar = findViewById(R.id.gray_bar);
		popupWindow = new CarFirstNamePopupWindow(this, null);
		// Closing the popup hides the grey overlay and copies the chosen first character into both
		// carArea and the title view.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				grayBar.setVisibility(View.GONE);
				carArea = popupWindow.getFirstName();
				tvParkPlateTitle.setText(carArea);
			}
		});
	}
	private void initData(){
		if(parkInput !=null){
			tvParkWhere.setText(parkInput.roadName);
			tvParkOpuser.setText(parkInput.user);
			// The BParkInput path shows the current time as its start time.
			tvParkTime.setText(DateTimeUtils.formatDate(new Date(System.currentTimeMillis()), "HH:mm"));
			//车牌号默认为可用
			tvParkPlateNo.setEnabled(true);
			findViewById(R.id.parking_expand).setEnabled(true);
		}else if(parkinfoInput != null){
			tvParkWhere.setText(parkinfoInput.section);
			tvParkOpuser.setText(parkinfoInput.opUser);
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date start;
			try {
				 // The pattern expects seconds, so a start value given down to the minute gets
				 // ":00" appended before parsing.
				 start = sf.parse(parkinfoInput.startDate+":00");
			} catch (ParseException e) {
				// A start time that does not parse closes the screen, and the return skips filling
				// the plate.
				ToastUtil.show(this, "您扫描的二维码不正确");
				finish();
				e.printStackTrace();
				return;
			}
			tvParkTime.setText(DateTimeUtils.formatDate(start, "HH:mm"));
			// Splits carNum into its first character and the rest; for example "X123456" gives "X"
			// and "123456".
			tvParkPlateTitle.setText(parkinfoInput.carNum.substring(0,1));
			tvParkPlateNo.setText(parkinfoInput.carNum.substring(1, parkinfoInput.carNum.length()));
			//车牌号不可用
			tvParkPlateNo.setEnabled(false);
			findViewById(R.id.parking_expand).setEnabled(false);
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// Fills the list but keeps it collapsed, and preselects the first saved car; an empty or
		// missing list leaves the fields untouched.
		case LogicMsg.User.USER_GET_CAR_LIST_OK:
			CarListResult carListResult = (CarListResult) msg.obj;
			if (carListResult != null && carListResult.list != null
					&& carListResult.list.size() > 0) {
				mListAdapter.setData(carListResult.list);
				mListView.setVisibility(View.GONE);
				updateSelectedPlate(carListResult.list.get(0));
			}

			break;

		// Stores the road type of whichever input is set as the account's last park type, then
		// returns the plate joined from both fields under "carnum".
		case LogicMsg.Pay.PAY_PARK_IN_OK:
			dismissLoadingDialog();
			if(parkInput != null){
				CarBaseConfig.setLastParkType(CarBaseConfig.getAccount(), parkInput.roadType);
			}else if(parkinfoInput != null){
				CarBaseConfig.setLastParkType(CarBaseConfig.getAccount(), parkinfoInput.roadType);
			}
			Intent intent = new Intent();
			intent.putExtra("carnum", tvParkPlateTitle.getText().toString()+tvParkPlateNo.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		case LogicMsg.Pay.PAY_PARK_IN_FAIL:
			dismissLoadingDialog();
			this.showErrorMsg(msg.obj, R.string.error_network_404);
			break;
		// A parking balance of 2 or more sends the park request straight away; anything lower
		// shows the insufficient-balance dialog, whose recharge button keeps the user here
		// afterwards.
		case LogicMsg.User.USER_GET_ACCOUNTS_OK:
			/** 钱包 */
			dismissLoadingDialog();
			AccountsResult accounts = (AccountsResult) msg.obj;
			if (accounts.details.parkingBalance >= 2) {
				sendParkRequest();
			}else{
				View.OnClickListener positiveListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						stayAfterRecharge = true;
						startActivityForResult(new Intent(BParkInActivity.this,ParkProductActivity.class), REQUEST_CODE_PRODUCT);
					}
				};
				View.OnClickListener negativeListener = null;
				dialog = new ParkPopDialog(this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on, positiveListener, negativeListener, this);
				dialog.setParkDialogInfo("您的余额不足", "去充值", "继续停车");
				dialog.setCancelable(false);
				dialog.show();
			}
			break;
		case LogicMsg.User.USER_GET_ACCOUNTS_FAIL:
			dismissLoadingDialog();
			break;
		// A count above zero asks for the accounts and leaves the loading dialog open for the
		// USER_GET_ACCOUNTS_OK or FAIL case to close; zero shows a dialog offering recharge or
		// leaving.
		case LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_OK:
			ToUpCountResult count_value = (ToUpCountResult) msg.obj;
			String msg_value = "第一次使用需充值后才能停车";
			if(count_value.details.count > 0){
				userLogic.getAccounts();
			}else{
				dismissLoadingDialog();
				View.OnClickListener positiveListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						stayAfterRecharge = false;
						startActivityForResult(new Intent(BParkInActivity.this,ParkProductActivity.class), REQUEST_CODE_PRODUCT);
					}
				};
				View.OnClickListener negativeListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				};
				dialog = new ParkPopDialog(this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on, positiveListener,negativeListener, this);
				dialog.setParkDialogInfo(msg_value, "去充值", "离开");
				dialog.setCancelable(false);
				dialog.show();
			}
			break;
		case LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_FAIL:
			dismissLoadingDialog();
			break;
		// Both dialogs here open the recharge screen; they differ in whether the user stays
		// afterwards and in what the second button does.
		case LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_FAIL:
			dismissLoadingDialog();
			// A null payload or a network error is treated as a timeout, and the screen closes.
			if(!(msg.obj instanceof ParkInInfoResult)){
				showToast("网络请求超时，请稍后重试");
				finish();
				return;
			}
			ParkInInfoResult info = (ParkInInfoResult) msg.obj;
			// Status 10007 gets the same continue-parking dialog as a low balance in the
			// USER_GET_ACCOUNTS_OK case.
			if(10007 == info.status){//余额不足
				View.OnClickListener positiveListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						stayAfterRecharge = true;
						startActivityForResult(new Intent(BParkInActivity.this,ParkProductActivity.class), REQUEST_CODE_PRODUCT);
					}
				};
				View.OnClickListener negativeListener = null;
				dialog = new ParkPopDialog(this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on, positiveListener, negativeListener, this);
				dialog.setParkDialogInfo("您的余额不足", "去充值", "继续停车");
				dialog.setCancelable(false);
				dialog.show();
			}else{
				// Any other status shows the server's message and closes the screen after recharge
				// or on leave.
				View.OnClickListener positiveListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						stayAfterRecharge = false;
						startActivityForResult(new Intent(BParkInActivity.this,ParkProductActivity.class), REQUEST_CODE_PRODUCT);
					}
				};
				View.OnClickListener negativeListener = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				};
				dialog = new ParkPopDialog(this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on, positiveListener,negativeListener, this);
				dialog.setParkDialogInfo(info.message, "去充值", "离开");
				dialog.setCancelable(false);
				dialog.show();
			}
			break;
		// Eligibility passed, so only the loading dialog is closed and the user goes on entering
		// the plate.
		case LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_OK:
			dismissLoadingDialog();
			break;
		}
	}

	/**
	 * Makes three checks: prefix present, number present, and the joined plate accepted by
	 * StringUtil.isPlate. Any failure shows the same toast and sends nothing.
	 */
	public void sendParkRequest() {
		String carArea = tvParkPlateTitle.getText().toString();
		if(StringUtil.isNullOrEmpty(carArea)){
			showToast(R.string.car_plate_input_error);
			return;
		}
		String carNo = tvParkPlateNo.getText().toString();
		if(StringUtil.isNullOrEmpty(carNo)){
			showToast(R.string.car_plate_input_error);
			return;
		}
		String carPlate = carArea + carNo;
		if (!StringUtil.isPlate(carPlate)) {
			showToast(R.string.car_plate_input_error);
			return;
		}
		showLoadingDialog();
		// The else branch relies on parkinfoInput being set, which onCreate ensures by finishing
		// when both inputs are null.
		if(parkInput!=null){
			// The BParkInput path sends roadName and user with type code "002"; the other path
			// sends section and opUser with "004".
			payLogic.inBPark(parkInput.roadName, parkInput.user, carPlate, "002");
		}else{
			payLogic.inBPark(parkinfoInput.section, parkinfoInput.opUser, carPlate, "004");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// Focus moves to the title and the keyboard is hidden before the popup opens; the grey bar
		// shown here is hidden again by the popup's dismiss listener.
		case R.id.plate_title:
			//弹出车标识
			tvParkPlateTitle.requestFocus();
			hideSoftInput(tvParkPlateNo);
			popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			grayBar.setVisibility(View.VISIBLE);
			popupWindow.setFirstName(carArea);
			break;
		// Toggles the saved-car list; this button is disabled on the DParkCreateInfoInput path.
		case R.id.parking_expand:
			tvParkPlateTitle.requestFocus();
			hideSoftInput(tvParkPlateNo);
			//下拉车列表
			if(mListView.getVisibility() == View.VISIBLE)
				mListView.setVisibility(View.GONE);
			else
				mListView.setVisibility(View.VISIBLE);
			break;
		// Runs the same checks and request as sendParkRequest, but directly, with no balance check
		// first.
		case R.id.park_in:
			String carArea = tvParkPlateTitle.getText().toString();
			if(StringUtil.isNullOrEmpty(carArea)){
				showToast(R.string.car_plate_input_error);
				return;
			}
			String carNo = tvParkPlateNo.getText().toString();
			if(StringUtil.isNullOrEmpty(carNo)){
				showToast(R.string.car_plate_input_error);
				return;
			}
			String carPlate = carArea + carNo;
			if (!StringUtil.isPlate(carPlate)) {
				showToast(R.string.car_plate_input_error);
				return;
			}
			showLoadingDialog();
			if(parkInput!=null){
				 payLogic.inBPark(parkInput.roadName, parkInput.user,
						carPlate, "002");
			}else{
				payLogic.inBPark(parkinfoInput.section, parkinfoInput.opUser,
						carPlate, "004");
			}
			break;
		}

	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// stayAfterRecharge records which dialog started the recharge. When it is false (the
		// leave-or-recharge dialogs), RESULT_CODE_BACK or a cancel closes this screen with RESULT_OK.
		// When it is true (the insufficient-balance dialogs), the user stays on this screen to
		// continue parking.
		if(requestCode == REQUEST_CODE_PRODUCT){
			// RESULT_CODE_BACK closes this screen only when the dialog chose not to stay.
			if(resultCode == ParkProductActivity.RESULT_CODE_BACK){
				if(!stayAfterRecharge){
					setResult(RESULT_OK);
					finish();
				}
			}else if(resultCode == RESULT_OK){
				// A successful recharge never closes the screen, whichever dialog started it.
				showToast("充值成功");
			}else if(resultCode == RESULT_CANCELED && !stayAfterRecharge){
				setResult(RESULT_OK);
				finish();
			}
		}
			
	}
	/**
	 * Splits a saved plate into its first character and the rest. A null or empty plate throws on
	 * the first substring, so carArea and both views stay unchanged.
	 */
	private void updateSelectedPlate(Car car) {
		try {
			carArea = car.plate.substring(0,1);
			tvParkPlateTitle.setText(car.plate.substring(0,1));
			tvParkPlateNo.setText(car.plate.substring(1));
			// Puts the cursor after the last character so further typing appends.
			tvParkPlateNo.setSelection(tvParkPlateNo.length());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
