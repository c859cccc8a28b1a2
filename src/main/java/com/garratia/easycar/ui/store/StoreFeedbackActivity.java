/*
 * Collects a star rating and optional text for one store and submits them through storeLogic for
 * the logged-in account. The store id comes from the intent. A successful submit sets RESULT_OK
 * and closes the screen, which makes the calling review list reload.
 */
package com.garratia.easycar.ui.store;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.store.IStoreLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

/**
 * 身份：任何人 类名：StoreFeedbackActivity 说明：门店评价反馈界面（反馈者需要登录）
 *
 */
public class StoreFeedbackActivity extends CarBaseActivity {

	/**
	 * 评分控件
	 */
	private RatingBar barScore;
	/**
	 * 评价内容
	 */
	private EditText etBody;
	private String storeId;
	/**
	 * 门店操作接口
	 */
	private IStoreLogic storeLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_feedback);
		this.initUI();
		this.initData();
	}

	@Override
	protected void initLogics() {
		storeLogic = getLogicByInterfaceClass(IStoreLogic.class);
	}

	@Override
	protected int getLable() {
		return R.string.store_evaluate;
	}

	@Override
	protected void initUI() {
		super.initUI();
		barScore = (RatingBar) findViewById(R.id.store_evaluate_score);
		etBody = (EditText) findViewById(R.id.store_evaluate_body);
	}

	private void initData() {
		storeId = this.getIntent().getStringExtra("storeId");
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case LogicMsg.Store.STORE_FEEDBACK_EVALUATE_OK:
            setResult(RESULT_OK);
			finish();
			break;
		case LogicMsg.Store.STORE_FEEDBACK_EVALUATE_FAIL:
			// On failure the screen stays open with its input, so the user can try again.
			showToast("反馈失败，请重试~ ");
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.action:
			doFeedBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 反馈评价
	 */
	private void doFeedBack() {
		if (checkLogin()) {

			// The rating is truncated to a whole number, so 3.5 stars sends "3", and half a star
			// gives "0", which is rejected below.
			String score = String.valueOf((int) (barScore.getRating()));
			String body = etBody.getText().toString().trim();

			if (StringUtil.isNullOrEmpty(score) || "0".equals(score)) {
				showToast("请打分~");
				return;
			}

			// Text that is empty after trimming is replaced by the default review string before
			// sending.
			if (StringUtil.isNullOrEmpty(body)) {
				body = getString(R.string.store_evaluate_defualt);
			}

			// Nothing closes here; the screen waits for the OK or FAIL message in
			// handleStateMessage.
			this.storeLogic.feedBackEvaluate(storeId,
					CarBaseConfig.getAccount(), score, body);
		}
	}
}
