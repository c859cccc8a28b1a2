/*
 * Shows the user's profile: avatar, name and phone read from CarBaseConfig, plus a list of the
 * user's cars. onCreate requests the user info and the car list from userLogic, and the replies in
 * handleStateMessage either refresh the header from the stored values or replace the car adapter's
 * data. Tapping the avatar starts ImgPicker, and the picked path is uploaded. The name and add-car
 * rows open child screens for a result, and onActivityResult refreshes the header or requeries the
 * cars when they return RESULT_OK. Deleting a car from the adapter's callback shows a loading
 * dialog, and on success that car's row is removed by id.
 */
package com.garratia.easycar.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.base.utils.DirUtils;
import com.android.base.utils.StringUtil;
import com.android.volley.toolbox.ImageLoader;
import com.android.volleyex.VolleyMgr;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.Car;
import com.garratia.easycar.api.model.CarListResult;
import com.garratia.easycar.api.model.UserInfoUpdateResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.LinearListView;
import com.garratia.easycar.ui.view.adapter.CarListAdapter;
import com.garratia.easycar.utils.ImgPicker;
import com.garratia.ucarknow.R;

public class PersonActivity extends CarBaseActivity{
	/**
	 * Request codes tell the two child screens apart in onActivityResult; ImgPicker is handed
	 * every result too, so its request codes need to differ from these.
	 */
	private static final int REQUEST_CODE_NAME = 1000;
	private static final int REQUEST_CODE_ADDCAR = 1001;
	
	private ImageView ivLogo;
	private TextView tvPhone, tvName;
	private LinearListView llCarContainer;
	
	private CarListAdapter mListAdapter;
	
	private ImgPicker imgPicker;
	
	private IUserLogic userLogic;
	
	/**
	 * Last car list received; set just before updateCarList is called, so it is non-null whenever
	 * that method runs.
	 */
	private CarListResult carList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_person);
		initUI();
		initImgPicker();
		
		userLogic.getUserInfo();
		userLogic.getCarList();
	}
	
	@Override
	protected void initLogics() {
		userLogic = (IUserLogic) this.getLogicByInterfaceClass(IUserLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.person;
	}

	@Override
	protected void initUI() {
		super.initUI();
		
		listenView(R.id.item_people);
		listenView(R.id.item_name);
		listenView(R.id.item_car_add);
		
		ivLogo = (ImageView) findViewById(R.id.item_people_icon);
		tvName = (TextView) findViewById(R.id.item_name_detail);
		tvPhone = (TextView) findViewById(R.id.item_phone_detail);
		llCarContainer = (LinearListView) findViewById(R.id.item_car_container);
		
		mListAdapter = new CarListAdapter(this, null, new CarListAdapter.ICallback() {
			@Override
			public void onDelete(Car car) {
				deleteCar(car);
			}
		});
		llCarContainer.setAdapter(mListAdapter);
	}
	
	private void initImgPicker(){
		imgPicker = new ImgPicker(this, new ImgPicker.OnImgPickListener() {
			@Override
			public void onImgPick(String path) {
				if (StringUtil.isNotEmpty(path))
					uploadUserLogo(path);
			}
		});
		// Picked images are kept in the temp image directory.
		imgPicker.setDir(DirUtils.Temp.getTempImageDir());
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		switch (msg.what) {
		//--更新用户信息--
		case LogicMsg.User.USER_GET_USER_INFO_OK:
			// This reply ignores msg.obj and only re-reads the values stored in CarBaseConfig.
			updateUserInfo();
			break;
		//--更新用户头像--
		case LogicMsg.User.USER_UPDATE_LOGO_OK:
			dismissLoadingDialog();
			UserInfoUpdateResult data = (UserInfoUpdateResult) msg.obj;
			if (data != null){
				// The new thumb is stored before updateUserInfo re-reads it; with a null result
				// the header is not refreshed, but the success toast still shows.
				CarBaseConfig.setValue("user_thumb", data.details.thumb);
				//--更新用户信息--
				updateUserInfo();
			}
			showToast(R.string.person_logo_succeed);
			break;
		// Upload and update failures are handled alike: close the dialog and show
		// person_logo_error.
		case LogicMsg.User.USER_UPLOAD_LOGO_FAIL:
			dismissLoadingDialog();
			showToast(R.string.person_logo_error);
			break;
		case LogicMsg.User.USER_UPDATE_LOGO_FAIL:
			dismissLoadingDialog();
			showToast(R.string.person_logo_error);
			break;
		//--获取车辆列表--
		case LogicMsg.User.USER_GET_CAR_LIST_OK:
			CarListResult listResult = (CarListResult) msg.obj;
			// A null reply keeps the previous carList and adapter rows.
			if (listResult != null) {
				carList = listResult;
				updateCarList();
			}
			break;
		//--删除车辆--
		case LogicMsg.User.USER_DELETE_CAR_OK:
			dismissLoadingDialog();
			// The reply carries the deleted id as a String, which removeCar uses to drop that row
			// without requerying the list.
			String deleteId = (String) msg.obj;
			mListAdapter.removeCar(deleteId);
			showToast(R.string.car_del_succeed);
			break;
		case LogicMsg.User.USER_DELETE_CAR_FAIL:
			dismissLoadingDialog();
			showToast(R.string.car_del_error);
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-reading on every resume shows any values another screen stored in the meantime.
		updateUserInfo();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.item_people:
			imgPicker.pickImg(ivLogo);
			break;
		case R.id.item_name:
			Intent intentName = new Intent(this, NameEditActivity.class);
			startActivityForResult(intentName, REQUEST_CODE_NAME);
			break;
		case R.id.item_car_add:
			Intent intentCarAdd = new Intent(this, MyCarAddActivity.class);
			startActivityForResult(intentCarAdd, REQUEST_CODE_ADDCAR);
			break;
		case R.id.back:
			finish();
			break;
		}
	}
	
	private void updateUserInfo(){
		//--更新用户头像--
		String thumb = CarBaseConfig.getString("user_thumb");
		if (StringUtil.isNotEmpty(thumb))
			VolleyMgr.getImageManager().getImage(thumb, ImageLoader.getImageListener(ivLogo, 0, 0));
		//--更新用户名称--
		tvName.setText(CarBaseConfig.getString("user_name"));
		//--更新用户手机号码--
		tvPhone.setText(CarBaseConfig.getString("user_mobile"));
	}
	
	/**上传用户头像*/
	private void uploadUserLogo(String filePath){
		if (StringUtil.isNotEmpty(filePath)){
			showLoadingDialog();
			userLogic.uploadUserLogo(filePath);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//--图片显示--
		if (imgPicker!= null)
			imgPicker.onActivityResult(requestCode, resultCode, data);
		//--姓名修改--
		if (requestCode == REQUEST_CODE_NAME){
			//--更新用户信息--
			if (resultCode == RESULT_OK)
				updateUserInfo();	
		} else if (requestCode == REQUEST_CODE_ADDCAR){
			//--刷新车列表--
			if (resultCode == RESULT_OK)
				userLogic.getCarList();
		}
	}
	
	private void updateCarList(){
		// Replaces all rows with the stored list.
		mListAdapter.setData(carList.list);
	}
	
	private void deleteCar(Car car){
		showLoadingDialog();
		// The loading dialog is closed by either the User.USER_DELETE_CAR_OK or the User.USER_DELETE_CAR_FAIL reply.
		userLogic.deleteCar(car.id);
	}
}
