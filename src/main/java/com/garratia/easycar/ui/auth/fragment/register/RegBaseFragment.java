/*
 * Base for the registration steps. Each step reads the shared AuthInput from its "input" argument
 * in onCreate and gets the auth logic. It reports progress to the host activity through
 * OnStepListener. toResult carries the mobile number to the host when the flow ends.
 */
package com.garratia.easycar.ui.auth.fragment.register;

import android.app.Activity;
import android.os.Bundle;

import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.logic.auth.IAuthLogic;
import com.garratia.easycar.ui.base.CarBaseFragment;

public class RegBaseFragment extends CarBaseFragment {

    public interface OnStepListener {
        void onNext(int step);

        /**
         * Receives the mobile number of the account that has just been registered.
         */
        void onResult(String moble);
    }

    /**
     * Each step reads it from its own arguments. Subclasses fill in its fields and read them back
     * across steps.
     */
    protected AuthInput authInput;
    protected IAuthLogic authLogic;
    protected OnStepListener stepListener;

    /***************************** 生命周期 ***************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires arguments that hold an "input" entry, as the newInstance methods set.
        // Without arguments, getArguments() returns null and this line throws.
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
            // A host that does not implement the listener is ignored. stepListener then stays
            // unset, and toNext and toResult do nothing.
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

    protected void toResult(String moble) {
        if (stepListener != null) {
            stepListener.onResult(moble);
        }
    }

    /***************************** 回调 ***************************/

    public void reActive() {

    }

}
