/*
 * Edits the user's display name: the input is prefilled from the stored "user_name" value, and the
 * action button sends a non-empty name through userLogic.updateUserName behind a loading dialog.
 * The reply arrives in handleStateMessage. On success the returned name is stored back under
 * "user_name", RESULT_OK is set and the screen closes, so the caller can re-read the value; on
 * failure the dialog closes and a toast is shown.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.baidu.navisdk.R;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.UserInfoUpdateResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;

public class NameEditActivity extends CarBaseActivity{

	private EditText editName;
	
	private IUserLogic userLogic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_ui_layout);
		initUI();
	}

	@Override
	protected void initLogics() {
		userLogic = (IUserLogic) this.getLogicByInterfaceClass(IUserLogic.class);
	}
	
	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.name_edit;
	}

	@Override
	protected void initUI() {
		super.initUI();
		// The tab strip from the layout is hidden on this screen.
		findViewById(com.garratia.ucarknow.R.id.sale_order_tabs).setVisibility(View.GONE);
		
		((TextView)findViewById(com.garratia.ucarknow.R.id.tv_action)).setText(R.id.nsdk_rg_space_search_line_iv3);
		editName = (EditText) findViewById(com.garratia.ucarknow.R.id.name_edit_input);
		editName.setText(CarBaseConfig.getString("user_name"));
		// Puts the cursor after the prefilled text.
		editName.setSelection(editName.length());
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		
		switch (msg.what) {
		//--更新用户name,--
		case LogicMsg.User.USER_UPDATE_NAME_OK:
			dismissLoadingDialog();
			UserInfoUpdateResult result = (UserInfoUpdateResult) msg.obj;
			// With a null result nothing is stored, yet the screen still shows success and closes
			// with RESULT_OK.
			if (result != null)
				CarBaseConfig.setValue("user_name", result.details.name);
			showToast(com.garratia.ucarknow.R.string.name_edit_succeed);
			
			setResult(RESULT_OK);
			finish();
			break;
		case LogicMsg.User.USER_UPDATE_NAME_FAIL:
			dismissLoadingDialog();
			showToast(com.garratia.ucarknow.R.string.name_edit_error);
			break;
		}				
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case com.garratia.ucarknow.R.id.back:
			finish();
			break;
		case com.garratia.ucarknow.R.id.action:
			String name = editName.getText().toString();
			// An empty name shows the hint toast and sends nothing.
			if (StringUtil.isNotEmpty(name)){
				// The dialog stays up until USER_UPDATE_NAME_OK or USER_UPDATE_NAME_FAIL dismisses
				// it.
				showLoadingDialog();
				userLogic.updateUserName(name);
			} else
				showToast(com.garratia.ucarknow.R.string.name_edit_hint);
			break;
		}
	}
	
	
}
