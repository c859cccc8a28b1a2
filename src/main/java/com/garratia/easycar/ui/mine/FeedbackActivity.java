/*
 * Collects free-text feedback and sends it through the system logic. The action button sends
 * non-empty text behind a loading dialog. A success reply shows a toast and closes the screen. A
 * failure reply shows a toast and leaves the text in place so it can be sent again.
 */
package com.garratia.easycar.ui.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.sys.ISysLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

public class FeedbackActivity extends CarBaseActivity {
	
	private EditText editFeedback;
	private ISysLogic sysLogic;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.baidu.navisdk.R.layout.nsdk_layout_network_dialog);
		initUI();
	}
	
	@Override
	protected void initLogics() {
		sysLogic = getLogicByInterfaceClass(ISysLogic.class);
	}
	
	@Override
	protected int getLable() {
		return R.string.feedback;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		editFeedback = (EditText) findViewById(R.id.edit_feedback_input);
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
			// Only success closes the screen; the failure branch below keeps it open with the
			// typed text intact.
			case LogicMsg.Sys.SYS_FEEDBACK_OK: {
				dismissLoadingDialog();
				showToast(R.string.feedback_succeed);
				finish();
			}
			break;
			case LogicMsg.Sys.SYS_FEEDBACK_FAIL: {
				dismissLoadingDialog();
				showToast(R.string.feedback_error);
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
			case R.id.action:
				doFeedback();
				break;
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Empty input only shows the hint toast. No loading dialog is opened in that case, so no reply
	 * is awaited and nothing needs dismissing.
	 */
	private void doFeedback() {
		String feedback = editFeedback.getText().toString();
		if (StringUtil.isNotEmpty(feedback)) {
			showLoadingDialog();
			sysLogic.feedback(feedback);
		} else {
			showToast(R.string.feedback_hint);
		}
	}
}
