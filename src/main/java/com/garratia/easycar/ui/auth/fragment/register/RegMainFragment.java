/*
 * First registration step. It collects the mobile number, a password, an optional referee code and
 * agreement to the protocol, and checks them on the device. It then writes them into the shared
 * AuthInput and asks the auth logic whether the number is already registered. handleStateMessage
 * shows the reply: AUTH_IS_REGISTED_OK opens a dialog whose positive button moves to step 1, and
 * AUTH_IS_REGISTED_FAIL shows an error. A popup for choosing the plate prefix dims the screen with
 * a gray bar while it is open. When it closes, it writes its choice back into carArea and the
 * plate title.
 */
package com.garratia.easycar.ui.auth.fragment.register;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.garratia.easycar.api.model.AuthInput;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.ui.auth.ProtocolActivity;
import com.garratia.easycar.ui.view.CarFirstNamePopupWindow;
import com.garratia.ucarknow.R;

public class RegMainFragment extends RegBaseFragment {


    /***************************** 生命周期 ***************************/


    private EditText editPhone;
    private CheckBox checkAgree;
    private EditText editPassword;
    private EditText referee;
    private EditText tvPlateNo;
    private TextView tvPlateTitle;
    private TextView tvRegisterMain;

    private View grayBar;
    private View parentView;
    private CarFirstNamePopupWindow popupWindow;
    /**
     * Holds the current plate prefix. It starts as the default string and is replaced each time
     * the popup closes, and it is given back to the popup whenever the popup reopens.
     */
    private String carArea;


    /**
     * Stores authInput under "input", the key that RegBaseFragment.onCreate reads.
     */
    public static RegMainFragment newInstance(AuthInput authInput) {
        RegMainFragment fragment = new RegMainFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("input", authInput);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_register_input_main, null);
        // initUI must run before initData, because any data setup needs the views it looks up.
        initUI(v);
        initData();
        return v;
    }

    private void initUI(View v) {
        editPhone = (EditText) v.findViewById(R.id.phone_input);
        editPassword = (EditText) v.findViewById(R.id.password_input);
        referee = (EditText) v.findViewById(R.id.tuijian_code_view);
        tvPlateNo = (EditText) v.findViewById(R.id.plate_no);
        tvRegisterMain = (TextView) v.findViewById(R.id.register_main);
        tvRegisterMain.setOnClickListener(this);

        checkAgree = (CheckBox) v.findViewById(R.id.phone_agree);
        v.findViewById(R.id.phone_agree_text).setOnClickListener(this);
        TextView tvProtocol = (TextView) v.findViewById(R.id.phone_agree_protocol);
        // Underlines the protocol text so that it reads as a link that opens ProtocolActivity.
        tvProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvProtocol.setOnClickListener(this);

        // This default is what the popup is given before the user has picked a prefix.
        carArea = getString(R.string.car_add_area_default);

        grayBar = v.findViewById(R.id.gray_bar);
        parentView = v.findViewById(R.id.parent);
        popupWindow = new CarFirstNamePopupWindow(getActivity(), null);
        // Closing the popup, by any means, hides the gray bar and takes the popup's current choice
        // as the new prefix.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                grayBar.setVisibility(View.GONE);
                // The next time the popup opens, setFirstName starts it from this value.
                carArea = popupWindow.getFirstName();
                tvPlateTitle.setText(carArea);
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /***************************** 回调 ***************************/

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        // The dialog is dismissed before the switch, so every state message closes it, including
        // ones not handled below.
        dismissLoadingDialog();
        switch (message.what) {
            case LogicMsg.Auth.AUTH_IS_REGISTED_OK:
                // The dialog text is formatted with authInput.mobile, which checkInput has already
                // filled in. The positive button moves on with toNext(1). The negative button has
                // an empty handler, so it only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(com.baidu.navisdk.R.id.nsdk_rg_btn_search_refresh);
                builder.setMessage(String.format(getString(com.baidu.navisdk.R.id.bnav_rg_enlargeroadmap_road_name), authInput.mobile));
                builder.setPositiveButton(com.baidu.navisdk.R.id.bnav_rg_next_road_name, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toNext(1);
                    }
                });
                builder.setNegativeButton(com.baidu.navisdk.R.id.bnav_rg_remain_info_panel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create().show();
                break;
            case LogicMsg.Auth.AUTH_IS_REGISTED_FAIL:
                // message.obj and the network-error string are passed to showErrorMsg, and the
                // step stays open.
                showErrorMsg(message.obj, R.string.error_network_404);
                break;

            default:
                break;
        }
    }


    /***************************** 接口访问 ***************************/

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.register_main:
                checkInput();
                break;
            case R.id.phone_agree_text:
                // Tapping the label toggles the agreement checkbox.
                checkAgree.setChecked(!checkAgree.isChecked());
                break;
            case R.id.phone_agree_protocol: {
                // Opens the protocol text in its own activity. This does not change the checkbox.
                Intent intent = new Intent(getActivity(), ProtocolActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.plate_title:
                // The keyboard is hidden for all three text fields before the popup is shown at
                // the bottom centre of parentView. The gray bar then appears, and the popup is
                // preset to the current carArea.
                tvPlateTitle.requestFocus();
                hideSoftInput(editPhone);
                hideSoftInput(editPassword);
                hideSoftInput(tvPlateNo);
                popupWindow.showAtLocation(parentView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                grayBar.setVisibility(View.VISIBLE);
                popupWindow.setFirstName(carArea);
                break;
            default:
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, each with its own toast. The order
     * is: empty phone, phone that StringUtil.isMobile rejects, empty password, password that
     * checkPassword rejects, then agreement not ticked.
     */
    private void checkInput() {
        //检查手机号码
        String phone = editPhone.getText().toString();
        if (StringUtil.isNullOrEmpty(phone)) {
            showToast(com.baidu.navisdk.R.id.btn_confirm_pickpoint);
            return;
        }
        if (!StringUtil.isMobile(phone)) {
            showToast(com.baidu.navisdk.R.id.pickpoint_title_layout);
            return;
        }
        //检查密码
        String password = editPassword.getText().toString();
        if (StringUtil.isNullOrEmpty(password)) {
            showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_resume_nav);
            return;
        }
        if (!StringUtil.checkPassword(password)) {
            showToast(com.baidu.navisdk.R.id.nsdk_rg_space_search_btn_back);
            return;
        }
        //检查推荐人工号
        String refereeinfo = referee.getText().toString();
        // The referee code is optional: an empty one passes and is stored as an empty string.
        if (StringUtil.isNullOrEmpty(refereeinfo)) {
            refereeinfo = "";
        }
        // Agreement is checked last, so problems with the phone or password are reported first.
        if (!checkAgree.isChecked()) {
            showToast(com.baidu.navisdk.R.id.pickpoint_title_tv);
            return;
        }
        // The AuthInput fields are written only after every check passes. The password is stored
        // as plain text here, and RegVerifyFragment encrypts it before registering.
        authInput.mobile = phone;
        authInput.password = password;
        authInput.referee = refereeinfo;
        doIsRegister();
    }

    private void doIsRegister() {
        try {
            showLoadingDialog();
            // The answer comes back as AUTH_IS_REGISTED_OK or AUTH_IS_REGISTED_FAIL.
            // handleStateMessage dismisses the dialog shown just before this call.
            authLogic.doIsRegisted(authInput.mobile);
        } catch (Exception e) {
            // A call that throws is reported with a toast.
            showToast(com.baidu.navisdk.R.id.route_desc_distance);
            e.printStackTrace();
        }
    }
}
