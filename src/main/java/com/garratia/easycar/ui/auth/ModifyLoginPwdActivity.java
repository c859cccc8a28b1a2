/*
 * Runs a two-step password change by swapping two fragments inside one content container. onCreate
 * shows the old-password step first, and each fragment reports back through OnStepListener. onNext
 * moves from the old step to the new one, and onResult returns RESULT_OK and closes. curIndex
 * records which step is visible and drives both forward and back handling. Fragments are created
 * on first display and are only hidden or shown after that.
 */
package com.garratia.easycar.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.baidu.navisdk.R;
import com.garratia.easycar.ui.auth.fragment.loginpwd.LoginPwdBaseFragment;
import com.garratia.easycar.ui.auth.fragment.loginpwd.LoginPwdNewFragment;
import com.garratia.easycar.ui.auth.fragment.loginpwd.LoginPwdOldFragment;
import com.garratia.easycar.ui.base.CarBaseFragmentActivity;

public class ModifyLoginPwdActivity extends CarBaseFragmentActivity implements View.OnClickListener,
        LoginPwdBaseFragment.OnStepListener {

	/**
	 * Step codes kept in curIndex; toIndex treats any value outside TAB_OLD..TAB_NEW as out of
	 * range.
	 */
	private static final int TAB_OLD = 0x01;
	private static final int TAB_NEW = 0x02;

	private LoginPwdOldFragment oldFragment;
	private LoginPwdNewFragment newFragment;

	private FragmentManager fragmentManager;

	private int curIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nsdk_layout_rg_hud_view);
		initUI();

		fragmentManager = getSupportFragmentManager();
		// fragmentManager must be assigned before this call, because switchFragment begins its
		// transaction on it.
		toIndex(TAB_OLD, true);
	}

	/**
	 * The body does not call super, so the superclass writes nothing into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void initUI() {
		super.initUI();
	}

	@Override
	protected int getLable() {
		return com.garratia.ucarknow.R.string.password_login;
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		toLastIndex();
	}

	/**
	 * Back from either step closes the activity; back never returns from the new-password step to
	 * the old one.
	 */
	private void toLastIndex() {
		if (curIndex == TAB_NEW)
			finish();
		else if (curIndex == TAB_OLD)
			finish();
	}

	/**
	 * Moves old to new; a second step callback while on the new step closes the activity without
	 * setting a result.
	 */
	private void toNextIndex() {
		if (curIndex == TAB_OLD)
			toIndex(TAB_NEW, true);
		else if (curIndex == TAB_NEW)
			finish();
	}

	private void toIndex(int index, boolean fromLeft) {
		if (index < TAB_OLD || index > TAB_NEW)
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
	 * Hides every fragment already created, then adds the target on first use or shows it, all in
	 * one transaction, so only one step is visible after commit. A reused new-password fragment
	 * also gets reActive() to refresh itself.
	 */
	private void switchFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
			case TAB_OLD:
				if (oldFragment == null) {
					oldFragment = LoginPwdOldFragment.newInstance();
					transaction.add(com.garratia.ucarknow.R.id.content, oldFragment);
				} else {
					transaction.show(oldFragment);
				}
				break;
			case TAB_NEW:
				if (newFragment == null) {
					newFragment = LoginPwdNewFragment.newInstance();
					transaction.add(com.garratia.ucarknow.R.id.content, newFragment);
				} else {
					transaction.show(newFragment);
					newFragment.reActive();
				}
				break;
		}
		transaction.commit();
	}

	private void hideFragments(FragmentTransaction transaction) {
		if (oldFragment != null)
			transaction.hide(oldFragment);
		if (newFragment != null)
			transaction.hide(newFragment);
	}

	@Override
	public void onNext(int index) {
		toNextIndex();
	}

	@Override
	public void onResult() {
		// RESULT_OK with no data intent, so the caller only learns that the change went through.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case com.garratia.ucarknow.R.id.back:
			toLastIndex();
			break;
		}
	}
}
