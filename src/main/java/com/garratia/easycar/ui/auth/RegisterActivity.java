/*
 * Runs registration as two steps, a main input step and a verification step, swapped in one
 * container. A single AuthInput created in onCreate is handed to both fragments, so what the first
 * step fills in is seen by the second. Fragments report through OnStepListener: onNext advances by
 * curIndex, and onResult returns the account to the caller. Back on the verification step returns
 * to the main step; back on the main step closes.
 */
package com.garratia.easycar.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.ui.auth.fragment.register.RegBaseFragment;
import com.garratia.easycar.ui.auth.fragment.register.RegMainFragment;
import com.garratia.easycar.ui.auth.fragment.register.RegVerifyFragment;
import com.garratia.easycar.ui.base.CarBaseFragmentActivity;
import com.garratia.ucarknow.R;

public class RegisterActivity extends CarBaseFragmentActivity implements View.OnClickListener,
        RegBaseFragment.OnStepListener {
	private static final int TAB_MAIN = 0x01;
	private static final int TAB_VERIFY = 0x02;

	private TextView tvTitle;

	private RegMainFragment mainFragment;
	private RegVerifyFragment verifyFragment;

	private FragmentManager fragmentManager;

	/**
	 * Shared by reference with both fragments; it must exist before toIndex creates the first
	 * fragment.
	 */
	private AuthInput authInput;

	private int curIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initUI();

		// Created before toIndex below, because switchFragment passes it to newInstance.
		authInput = new AuthInput();

		fragmentManager = getSupportFragmentManager();
		toIndex(TAB_MAIN, true);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void initUI() {
		super.initUI();

		tvTitle = (TextView) findViewById(R.id.tv_title);
	}

	@Override
	protected int getLable() {
		return com.baidu.navisdk.R.id.bnav_rg_zoom_line_left;
	}

	@Override
	protected void initLogics() {}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		toLastIndex();
	}

	/**
	 * Going back shows the existing main fragment again instead of recreating it, so its entered
	 * fields stay.
	 */
	private void toLastIndex() {
		if (curIndex == TAB_VERIFY)
			 toIndex(TAB_MAIN, false);
		else if (curIndex == TAB_MAIN)
			finish();
	}

	private void toNextIndex() {
		if (curIndex == TAB_MAIN)
			toIndex(TAB_VERIFY, true);
		else if (curIndex == TAB_VERIFY)
			finish();
	}

	private void toIndex(int index, boolean fromLeft) {
		if (index < TAB_MAIN || index > TAB_VERIFY)
			finish();

		if (fromLeft) {
			curIndex = index;
			switchFragment(index);
		} else {
			curIndex = index;
			switchFragment(index);
		}
	}

	/**
	 * Hides all created fragments, then adds the target on first use or shows it, so one step is
	 * visible after commit. A reused verification fragment gets reActive(). The title is set after
	 * the commit.
	 */
	private void switchFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case TAB_MAIN:
				if (mainFragment == null) {
					mainFragment = RegMainFragment.newInstance(authInput);
					transaction.add(R.id.content, mainFragment);
				} else {
					transaction.show(mainFragment);
				}
				break;
			case TAB_VERIFY:
				if (verifyFragment == null) {
					verifyFragment = RegVerifyFragment.newInstance(authInput);
					transaction.add(R.id.content, verifyFragment);
				} else {
					transaction.show(verifyFragment);
					verifyFragment.reActive();
				}
				break;
		}
		transaction.commit();

		updateTab(index);
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mainFragment != null)
			transaction.hide(mainFragment);
		if (verifyFragment != null)
			transaction.hide(verifyFragment);
	}

	private void updateTab(int index) {
		if (index == TAB_MAIN)
			tvTitle.setText(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_layout);
		else if (index == TAB_VERIFY)
			tvTitle.setText(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_progress);
	}

	@Override
	public void onNext(int index) {
		toNextIndex();
	}

	@Override
	public void onResult(String account) {
		Intent intent = getIntent();
		intent.putExtra("account", account);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.back:
			toLastIndex();
			break;
		}
	}
}
