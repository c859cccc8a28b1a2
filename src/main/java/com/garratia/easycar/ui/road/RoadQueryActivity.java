/*
 * Collects a car type, a plate region prefix and a plate number for a road rescue query.
 * CarTypeDialog writes the chosen type into carType and its label. CarFirstNamePopupWindow writes
 * the chosen prefix into carArea when it is dismissed. The query button currently only shows a
 * toast.
 */
package com.garratia.easycar.ui.road;

import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garratia.easycar.model.CarType;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.CarFirstNamePopupWindow;
import com.garratia.easycar.ui.view.dialog.CarTypeDialog;
import com.garratia.ucarknow.R;

/**
 * 
 * Description:道路救援查询
 * ClassName:			RoadQueryActivity             
 *
 */
public class RoadQueryActivity extends CarBaseActivity {
	/*********** 控件 ***********/
	private CarTypeDialog typeDialog;
	private CarFirstNamePopupWindow popupWindow;
	private View grayBar;
	/*********** 汽车相关 ***********/
	private String carType;		// 车种类
	private String carArea;		// 车牌开头
	private TextView tvCarType;	// 车种类
	private TextView tvCarArea;	// 车牌开头
	private EditText tvPlateNo;	// 车牌号码
	private TextView tvPlateTitle;	// 车牌开头
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_query);
		initUI();
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected int getLable() {
		return R.string.road;
	}

	@Override
	protected void initUI() {
		super.initUI();
		listenView(R.id.road_query_do) ;
		listenView(R.id.item_car_type) ;
		listenView(R.id.item_car_number_choice);

		// The plate prefix label is clickable and opens the same popup as the region row.
		listenView(R.id.plate_title);
		
		tvCarType = (TextView)findViewById(R.id.item_car_type_detail) ;
		// Both fields start from string resources so the labels show defaults before any choice.
		carType = getString(R.string.car_add_type_default) ;
		tvCarType.setText(carType);
		tvCarArea = (TextView)findViewById(R.id.plate_title) ;
		carArea = getString(R.string.car_add_area_default) ;
		tvCarArea.setText(carArea);
		
		typeDialog = new CarTypeDialog(this, new CarTypeDialog.OnSelectListener() {
			@Override
			public void onSelect(CarType type) {
				carType = type.name;
				tvCarType.setText(carType);
			}
		}) ;
		
		grayBar = findViewById(R.id.gray_bar);
		
		// A gray overlay is shown while the popup is open and hidden again in its dismiss
		// listener.
		popupWindow = new CarFirstNamePopupWindow(this, null);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				grayBar.setVisibility(View.GONE);
				// Any dismissal copies the popup's current prefix back, so closing without
				// choosing keeps whatever the popup was last set to.
				carArea = popupWindow.getFirstName();
				tvCarArea.setText(carArea);
			}
		});
		
		// Same view as tvCarArea, looked up again and used only to take focus away from the plate
		// field.
		tvPlateTitle = (TextView)findViewById(R.id.plate_title);
		tvPlateNo = (EditText)findViewById(R.id.plate_no) ;
	}

	@Override
	protected void handleStateMessage(Message message) {
		super.handleStateMessage(message);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish() ;
			break ;
		case R.id.item_car_type:
			typeDialog.show();
			break;
		case R.id.plate_title:
		case R.id.item_car_number_choice: // 汽车所在地
			// Focus leaves the plate EditText and the keyboard is hidden before the bottom popup
			// opens, so the keyboard does not cover it.
			tvPlateTitle.requestFocus() ;
			hideSoftInput(tvPlateNo);
			popupWindow.showAtLocation((View) findViewById(R.id.parent),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			grayBar.setVisibility(View.VISIBLE);

			// Passes the current prefix into the popup so it starts on the existing choice.
			popupWindow.setFirstName(carArea);
			break;
		case R.id.road_query_do: // 查询
			showToast("该功能暂不支持，敬请期待") ;
			break ;
		}
	}
}
