/*
 * Order detail screen where the user can ask for an invoice. Tapping the choice row hides the
 * keyboard, toggles cbBill and slides the invoice input block in or out. The slide uses cached
 * animations whose distance is the block's measured height. Tapping pay validates the invoice
 * fields through checkInput and hands the outcome to doPay.
 */
package com.garratia.easycar.ui.road;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.ResetAnimation;
import com.garratia.ucarknow.R;

public class RoadOrderDetailActivity extends CarBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_order_detail);

		initUI();
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected int getLable() {
		return R.string.road_order_detail;
	}

	@Override
	protected void initUI() {
		super.initUI();
		cbBill = (CheckBox) findViewById(R.id.order_detail_bill_checkbox);
		etAddress = (EditText) findViewById(R.id.order_detail_bill_address);
		etName = (EditText) findViewById(R.id.order_detail_bill_name);
		etPhone = (EditText) findViewById(R.id.order_detail_bill_phone);
		billView = findViewById(R.id.order_detail_bill_input_layout);
		listenView(R.id.order_detail_bill_choice_layout);
		listenView(R.id.order_detail_btn_pay);
	}

	/**
	 * 校验发票信息是否正确
	 */
	private boolean checkInput() {
		if (!cbBill.isChecked())
			// 没有勾选开发票
			return true;
		// Checks run in order and only the first failure is toasted, e.g. an empty address
		// together with a malformed phone reports only the address. True comes back only when the
		// box is unchecked or every field passes.
		String address = etAddress.getText().toString();
		String name = etName.getText().toString();
		String phone = etPhone.getText().toString();
		if (StringUtil.isNullOrEmpty(address)) {
			showToast("发票邮寄地址不能为空");
		} else if (StringUtil.isNullOrEmpty(name)) {
			showToast("发票收件人姓名不能为空");
		} else if (StringUtil.isNullOrEmpty(phone)) {
			showToast("发票收件人手机号不能为空");
		} else if (!StringUtil.isPhoneNumber(phone)) {
			showToast("手机号格式不正确");
		} else {
			return true;
		}
		return false;
	}
	/**
	 * The checkbox state left by the toggle in onClick picks the animation, so the toggle must
	 * come before this call.
	 */
	private void setBillInfoVisibility() {
		boolean isShow = cbBill.isChecked();
		billView.startAnimation(isShow ? showBillAnim() : hideBillAnim());
	}
	
	/**
	 * Each set is built on first use and reused afterwards, so it keeps the height it captured
	 * then for every later run.
	 */
	private AnimationSet showSet,hideSet;
	
	private AnimationSet showBillAnim() {
		if (this.showSet != null) {
			return showSet;
		}
		// true makes the children share one interpolator. Both parts run 300 ms together, and the
		// translation moves the block from one full height above its place down into it.
		showSet = new AnimationSet(true);
		ResetAnimation resetShow = new ResetAnimation(billView, getBillHeight());
		resetShow.setDuration(300);
		TranslateAnimation tranShow = new TranslateAnimation(0, 0, -getBillHeight(), 0);
		tranShow.setDuration(300);
		showSet.addAnimation(resetShow);
		showSet.addAnimation(tranShow);
		return showSet;
	}
	
	private AnimationSet hideBillAnim() {
		if (this.hideSet != null) {
			return hideSet;
		}
		// Mirrors the show set: ResetAnimation gets 0 and the block slides up by its full height.
		hideSet = new AnimationSet(true);
		ResetAnimation resetHide = new ResetAnimation(billView, 0);
		resetHide.setDuration(300);
		TranslateAnimation tranHide = new TranslateAnimation(0, 0, 0, -getBillHeight());
		tranHide.setDuration(300);
		hideSet.addAnimation(resetHide);
		hideSet.addAnimation(tranHide);
		return hideSet;
	}
	
	/**
	 * height caches billView's measured height. While it is 0, the view is read again on each
	 * call.
	 */
	private int height;
	private int getBillHeight(){
		if (height == 0) {
			height = billView.getHeight();
		}
		return height;
	}
	private void doPay(boolean isCheckSuccess) {
		
	}



	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.order_detail_bill_choice_layout:
			// The keyboard of the focused view is hidden first, and the new checkbox state then
			// drives the animation.
			hideSoftInput(getCurrentFocus());
			cbBill.toggle();
			setBillInfoVisibility();
			break;
		case R.id.order_detail_btn_pay:
			doPay(checkInput());
			break;
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	private CheckBox cbBill;
	private EditText etAddress,etName,etPhone;
	private View billView;
}
