/*
 * Base fragment for the home screens: its lifecycle, logic and message overrides only defer to
 * CarBaseFragment, reActive is an empty hook that subclasses may override, and createAlertDialog
 * builds a two-button dialog for them.
 */
package com.garratia.easycar.ui.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;

import com.baidu.navisdk.R;
import com.garratia.easycar.ui.base.CarBaseFragment;

public class HomeBaseFragment extends CarBaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 重新Active
     */
    public void reActive() {
    }

    /**
     * 初始化逻辑处理业务对象
     */
    @Override
    protected void initLogics() {
        super.initLogics();
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
    }

    /**
     * Builds but does not show the dialog; the caller must call show(). The title and button
     * labels come from fixed ids in the imported R class, and content_message is read as a
     * resource id.
     */
    protected AlertDialog createAlertDialog(DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative, int content_message) {
        AlertDialog.Builder b=new AlertDialog.Builder(getActivity());
        b.setTitle(R.id.nsdk_rg_space_search_via_ic);
        b.setMessage(content_message);
        b.setPositiveButton(R.id.bnav_rg_remain_dist, positive);
        b.setNegativeButton(R.id.bnav_rg_rem_dist_icon, negative);
        return b.create();
    }
}
