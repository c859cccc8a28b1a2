/*
 * Base for the password-recovery step fragments. It reads the shared AuthInput from the "input"
 * argument, gets the auth logic in initLogics, and forwards step completion to the host activity
 * when the host implements OnStepListener.
 */
package com.garratia.easycar.ui.auth.fragment.findpass;

import android.app.Activity;
import android.os.Bundle;

import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.ui.base.CarBaseFragment;

public class FindPassBaseFragment extends CarBaseFragment {

	public interface OnStepListener {
		void onNext();

		void onResult(String account);
	}

	protected IAuthLogic authLogic;

	protected AuthInput authInput;

	protected OnStepListener stepListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		authInput = (AuthInput) getArguments().getSerializable("input");
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		authLogic = getLogicByInterfaceClass(IAuthLogic.class);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host does not implement OnStepListener, the cast failure is swallowed,
			// stepListener stays null, and toNext and toResult then do nothing.
			stepListener = (OnStepListener) activity;
		} catch (ClassCastException e) {}
	}

	protected void toNext() {
		if (stepListener != null)
			stepListener.onNext();
	}

	protected void toResult(String account) {
		if (stepListener != null)
			stepListener.onResult(account);
	}

	/**
	 * Empty hook for a step shown again; FindPassVerifyFragment overrides it.
	 */
	public void reActive() {}
}
