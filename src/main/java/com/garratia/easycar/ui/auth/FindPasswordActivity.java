/*
 * Runs a three-step password recovery (phone, verification code, new password) as fragments in one
 * content container, all given the same AuthInput created in onCreate. Fragments report back
 * through OnStepListener: onNext advances curIndex one step, and onResult returns the account to
 * the caller with RESULT_OK. Each switch hides every fragment created so far, then adds the target
 * on its first visit or shows it again, and sets the title text. Back, from the hardware key or
 * the back view, finishes the activity from any step.
 */
package com.garratia.easycar.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.ui.auth.fragment.findpass.FindPassBaseFragment;
import com.garratia.easycar.ui.auth.fragment.findpass.FindPassPasswordFragment;
import com.garratia.easycar.ui.auth.fragment.findpass.FindPassPhoneFragment;
import com.garratia.easycar.ui.auth.fragment.findpass.FindPassVerifyFragment;
import com.garratia.easycar.ui.base.CarBaseFragmentActivity;

/**
 * 找回密码
 * 
 *
 */
public class FindPasswordActivity extends CarBaseFragmentActivity implements View.OnClickListener, FindPassBaseFragment.OnStepListener{
	/**
	 * Step ids, used both as curIndex values and as the switch keys in switchFragment.
	 */
	private static final int TAB_PHONE = 1;
	private static final int TAB_VERIFY = 2;
	private static final int TAB_PASSWORD = 3;
	
	
	private FindPassPhoneFragment phoneFragment;
	private FindPassVerifyFragment verifyFragment;
	private FindPassPasswordFragment passwordFragment;

	
	private TextView tvTitle;
	
	private FragmentManager fragmentManager;

	/**
	 * The same reference is passed to each fragment's newInstance.
	 */
	private AuthInput authInput;

	/**
	 * Zero until the first toIndex call in onCreate sets it to TAB_PHONE.
	 */
	private int curIndex;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_newer_guide_dialog);
		// initUI must run before toIndex, because updateTab writes into tvTitle. fragmentManager
		// must also be set before the first switch.
		initUI();
		this.authInput = new AuthInput();
		this.fragmentManager = this.getSupportFragmentManager();
		
		this.toIndex(FindPasswordActivity.TAB_PHONE, true);
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		this.tvTitle = (TextView)this.findViewById(com.garratia.ucarknow.R.id.tv_title);
	}
	
	@Override
	protected int getLable() {
		return R.id.bnav_rg_enlargeroadmap_image;
	}
	
	@Override
	protected void initLogics() {
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 回退
	 */
	@Override
	public void onBackPressed() {
		this.toLastIndex();
	}
	
	/**
	 * Every step, including the first, finishes the activity rather than returning to an earlier
	 * fragment.
	 */
	private void toLastIndex() {
		if (this.curIndex == FindPasswordActivity.TAB_PASSWORD) {
			this.finish();
		} else if (this.curIndex == FindPasswordActivity.TAB_VERIFY) {
			this.finish();
		} else if (this.curIndex == FindPasswordActivity.TAB_PHONE) {
			this.finish();
		}
	}
	
	/**
	 * TAB_PHONE goes to TAB_VERIFY and TAB_VERIFY goes to TAB_PASSWORD. A next from TAB_PASSWORD
	 * finishes.
	 */
	private void toNextIndex() {
		if (this.curIndex == FindPasswordActivity.TAB_PHONE) {
			this.toIndex(FindPasswordActivity.TAB_VERIFY, true);
		} else if (this.curIndex == FindPasswordActivity.TAB_VERIFY) {
			this.toIndex(FindPasswordActivity.TAB_PASSWORD, true);
			
		} else if (this.curIndex == FindPasswordActivity.TAB_PASSWORD) {
			this.finish();
		}
	}
	
	private void toIndex(int index, boolean initData) {
		// An id outside 1 to 3 calls finish.
		if (index < FindPasswordActivity.TAB_PHONE || index > FindPasswordActivity.TAB_PASSWORD) {
			this.finish();
		}
		// Both branches record index as curIndex and switch fragments in the same way, so initData
		// does not change the outcome.
		if (initData) {
			this.curIndex = index;
			this.switchFragment(index);
		} else {
			this.curIndex = index;
			this.switchFragment(index);
		}
	}
	
	private void switchFragment(int index) {
		FragmentTransaction mTransaction = fragmentManager.beginTransaction(); 
		// Every existing fragment is hidden first, so only the target is visible after commit.
		hideFragments(mTransaction);
		switch (index) {
		case FindPasswordActivity.TAB_PHONE:
			if (this.phoneFragment == null) {
				this.phoneFragment = FindPassPhoneFragment.newInstance(this.authInput);
				mTransaction.add(com.garratia.ucarknow.R.id.content, this.phoneFragment);
			} else {
				mTransaction.show(this.phoneFragment);
			}
			break;
		case FindPasswordActivity.TAB_VERIFY:
			if (this.verifyFragment == null) {
				this.verifyFragment = FindPassVerifyFragment.newInstance(this.authInput);
				mTransaction.add(com.garratia.ucarknow.R.id.content, this.verifyFragment);
			} else {
				mTransaction.show(this.verifyFragment);
				// A reused verify fragment is also told to reActive when shown again. The other
				// two are only shown.
				this.verifyFragment.reActive();
			}
			break;
			case FindPasswordActivity.TAB_PASSWORD:
			if (this.passwordFragment == null) {
				this.passwordFragment = FindPassPasswordFragment.newInstance(this.authInput);
				mTransaction.add(com.garratia.ucarknow.R.id.content, this.passwordFragment);
			} else {
				mTransaction.show(this.passwordFragment);
			}
			break;
		default:
			break;
		}
		
		mTransaction.commit();
		// The title is set after the commit, from the same index.
		this.updateTab(index);
	}
	
	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (this.phoneFragment != null) {
			fragmentTransaction.hide(this.phoneFragment);
		}
		if (this.verifyFragment != null) {
			fragmentTransaction.hide(this.verifyFragment);
		}
		if (this.passwordFragment != null) {
			fragmentTransaction.hide(this.passwordFragment);
		}
	}
	
	private void updateTab(int index) {
		if (index == FindPasswordActivity.TAB_PHONE) {
			this.tvTitle.setText("输入手机号");
		} else if (index == FindPasswordActivity.TAB_VERIFY) {
			this.tvTitle.setText("输入验证码");
		} else if (index == FindPasswordActivity.TAB_PASSWORD) {
			this.tvTitle.setText("输入密码");
		}
	}
	
	/**
	 * 进入下一步
	 */
	@Override
	public void onNext() {
		this.toNextIndex();
	}
	
	@Override
	public void onResult(String account) {
		// The launching intent is reused as the result, with the recovered account under
		// "account", the key LoginActivity reads.
		Intent intent = this.getIntent();
		intent.putExtra("account", account);
		
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
	
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int id = view.getId();
		switch (id) {
		case com.garratia.ucarknow.R.id.back:
			this.toLastIndex();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Empty override with no super call, so the base implementation does not run and nothing is
	 * written to outState here.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
}
