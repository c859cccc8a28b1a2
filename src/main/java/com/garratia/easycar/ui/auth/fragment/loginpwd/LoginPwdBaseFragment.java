/*
 * Base for the login-password change steps. Each step gets the auth logic when the base class sets
 * up its logics, and takes the host activity as its step listener on attach. Subclasses then move
 * the flow on with toNext, or end it with toResult.
 */
package com.garratia.easycar.ui.auth.fragment.loginpwd;

import android.app.Activity;
import android.os.Bundle;

import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.ui.base.CarBaseFragment;

public class LoginPwdBaseFragment extends CarBaseFragment {

	/**
	 * The host activity implements this. onNext asks it to show the given step, and onResult ends
	 * the flow.
	 */
	public interface OnStepListener {
		void onNext(int step);

		void onResult();
	}

	protected IAuthLogic authLogic;
	protected OnStepListener stepListener;

	/***************************** 生命周期 ***************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		authLogic = getLogicByInterfaceClass(IAuthLogic.class);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the listener is tolerated: stepListener stays unset, and
		// toNext and toResult then do nothing.
		try {
			stepListener = (OnStepListener) activity;
		} catch (ClassCastException e) {
		}
	}

	/***************************** UI切换 ***************************/

	protected void toNext(int step) {
		if (stepListener != null) {
			stepListener.onNext(step);
		}
	}

	protected void toResult() {
		if (stepListener != null) {
			stepListener.onResult();
		}
	}

	/***************************** 回调 ***************************/

	public void reActive() {

	}
}
