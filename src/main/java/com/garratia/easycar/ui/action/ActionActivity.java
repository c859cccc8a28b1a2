/*
 * Collects three text inputs (youhuima, a plate number with a prefix chosen from a popup, and
 * chejiahao), validates them and sends them to the user logic as an activation request. Text
 * watchers on the three EditTexts call testEnableAction, which enables the jihuo view once all
 * three hold text. Clicking jihuo runs sendActionRequest. The popup's dismiss listener copies its
 * chosen prefix into carArea and the plate title, and carArea is handed back to the popup each
 * time it reopens. Results arrive as messages in handleStateMessage, which shows an InfoDialog
 * with either the present list from the ActionResult or an error text.
 */
package com.garratia.easycar.ui.action;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.base.utils.StringUtil;
import com.baidu.navisdk.util.common.StringUtils;
import com.garratia.easycar.api.model.ActionResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.CarFirstNamePopupWindow;
import com.garratia.easycar.ui.view.adapter.OffsAdapter;
import com.garratia.easycar.ui.view.dialog.InfoDialog;
import com.garratia.ucarknow.R;

/**
 * 活动激活
 *
 */
public class ActionActivity extends CarBaseActivity {

    private EditText chejiahao;
    private EditText youhuima;
    private TextView tvParkPlateTitle;
    private EditText tvParkPlateNo;

    private TextView jihuo;
    private CarFirstNamePopupWindow popupWindow;
    /**
     * Last prefix read from the popup when it is dismissed. It is null until the popup has closed
     * once, and setFirstName passes it back on each reopen.
     */
    private String carArea;

    /**
     * Set by initLogics through the base class lookup. sendActionRequest calls it, so it must be
     * set before jihuo is clicked.
     */
    private IUserLogic userLogic;

    @Override
    protected int getLable() {
        return R.string.badge_park_jihuo;
    }

    @Override
    protected void initLogics() {
        this.userLogic = getLogicByInterfaceClass(IUserLogic.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because every findViewById there reads from it.
        setContentView(com.baidu.navisdk.R.layout.nsdk_layout_dialog);


        initUI();
    }

    @Override
    protected void initUI() {
        super.initUI();

        jihuo = (TextView) findViewById(R.id.jihuo);
        chejiahao = (EditText) findViewById(R.id.edit_chejiahao);
        youhuima = (EditText) findViewById(R.id.edit_youhuima);


        tvParkPlateTitle = (TextView) findViewById(R.id.plate_title);

        // Both ids route clicks to this activity's onClick, which dispatches on the view id.
        listenView(R.id.jihuo);
        listenView(R.id.plate_title);

        // Created with a null second argument. Its dismiss listener below is the only place
        // carArea is updated.
        popupWindow = new CarFirstNamePopupWindow(this, null);
        tvParkPlateNo = (EditText) findViewById(R.id.plate_no);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                carArea = popupWindow.getFirstName();
                tvParkPlateTitle.setText(carArea);
            }
        });

        //车架号
        chejiahao.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text runs the check.
                if (StringUtil.isNotEmpty(s.toString())) {
                    testEnableAction();
                }
            }
        });

        youhuima.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isNotEmpty(s.toString())) {
                    testEnableAction();
                }
            }
        });


        //车牌号
        tvParkPlateNo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isNotEmpty(s.toString())) {
                    testEnableAction();
                }
            }
        });


    }

    /**
     * Enables jihuo only when the plate number, youhuima and chejiahao are all non-empty. The
     * plate prefix title is not part of this check. No branch here sets it back to disabled.
     */
    private void testEnableAction() {
        if (StringUtil.isNotEmpty(tvParkPlateNo.getText().toString())
                && StringUtil.isNotEmpty(youhuima.getText().toString())
                && StringUtil.isNotEmpty(chejiahao.getText().toString())) {
            jihuo.setEnabled(true);
        }
    }


    @Override
    protected void listenView(int resId) {
        // Views missing from the current layout are skipped without error.
        View view = findViewById(resId);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }


    /**
     * 发送激活请求
     */
    public void sendActionRequest() {
        // Checks run in a fixed order and stop at the first failure with a toast: youhuima empty,
        // plate title empty, plate number empty, plate number length, full plate pattern, then
        // chejiahao empty, length and pattern.
        String code = youhuima.getText().toString();
        if (StringUtil.isNullOrEmpty(code)) {
            showToast(R.string.voucher_column_code_error);
            return;
        }

        String title = tvParkPlateTitle.getText().toString();
        if (StringUtil.isNullOrEmpty(title)) {
            showToast(R.string.car_plate_input_error);
            return;
        }
        String plateNo = tvParkPlateNo.getText().toString();
        if (StringUtil.isNullOrEmpty(plateNo)) {
            showToast(R.string.car_plate_input_is_empty_error);
            return;
        }

        // The plate is the prefix text followed by the typed number. For example, a one-character
        // prefix plus "123456" gives a seven-character string, which isPlate then checks.
        String plate = title + plateNo;


        // Only a six-character number passes, so "12345" is rejected here before isPlate runs.
        if (StringUtil.isNullOrEmpty(plateNo) || plateNo.length() != 6) {
            showToast(R.string.car_plate_input_error);
            return;
        }

        if (!StringUtil.isPlate(plate)) {
            showToast(R.string.car_plate_input_error);
            return;
        }

        // code is reused and from here on holds chejiahao, which is why the action call below
        // reads youhuima from its field again.
        code = chejiahao.getText().toString();

        if (StringUtil.isNullOrEmpty(code)) {
            showToast(R.string.car_chejiahao_input_not_empty_error);
            return;
        } else if (code.length() != 6) {
            showToast(R.string.car_plate_input_length_error);
            return;
        } else if (!StringUtil.isChejiahao(code)) {
            showToast(R.string.car_chejiahao_input_error);
            return;
        }

        //请求
        userLogic.addCar(plate);
        // addCar is issued before action with the same combined plate. The outcome of action comes
        // back through handleStateMessage.
        userLogic.action(youhuima.getText().toString(), plate, code);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.plate_title://选择车牌前缀
                // Focus moves to the title and the keyboard is hidden from the plate field before
                // the popup opens at the bottom of the view with id parent.
                tvParkPlateTitle.requestFocus();
                hideSoftInput(tvParkPlateNo);
                popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // The current carArea is passed after showing, so the popup starts from the last
                // chosen prefix (null on first open).
                popupWindow.setFirstName(carArea);
                break;
            case R.id.jihuo://激活
                sendActionRequest();
                break;
        }
    }


    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        // Default dialog with no-op buttons, used by the failure branch. The success branch
        // replaces it with one whose submit finishes this activity.
        InfoDialog dialog = new InfoDialog(this, new InfoDialog.ConfirmListener() {
            @Override
            public void onSubmit() {

            }

            @Override
            public void onCancel() {

            }

        });
        switch (message.what) {
            case LogicMsg.User.USER_GET_ACCOUNT_ACTION_OK:
                dialog = new InfoDialog(this, new InfoDialog.ConfirmListener() {
                    @Override
                    public void onSubmit() {
                        ActionActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                dialog.setSummary("激活成功！");
                // On success, message.obj is cast to ActionResult. Its data.present list feeds the
                // OffsAdapter placed inside the dialog as custom content.
                ActionResult result = (ActionResult) message.obj;
                View view = View.inflate(this, R.layout.dialog_offs_list, null);
                ListView listView = (ListView) view.findViewById(R.id.dialog_offs_list);
                OffsAdapter mListAdapter = new OffsAdapter(this, result.data.present);
                listView.setAdapter(mListAdapter);
                dialog.setDialogContentView(view);
                dialog.show();
                break;
            case LogicMsg.User.USER_GET_ACCOUNT_ACTION_FAIL:

                // A null obj, or one that is not an ActionResult, shows the timeout text. An
                // ActionResult shows its own message, or a fixed activation-code error when that
                // message is empty.
                if (message.obj == null) {
                    dialog.hideTitle();
                    dialog.setContent("网络请求超时，请稍后重试");
                    dialog.show();
                } else {
                    if (message.obj instanceof ActionResult) {
                        result = (ActionResult) message.obj;
                        if (StringUtils.isNotEmpty(result.message)) {
                            dialog.setContent(result.message);
                        } else {
                            dialog.setContent("激活码错误，请重试！");
                        }
                    } else {
                        dialog.hideTitle();
                        dialog.setContent("网络请求超时，请稍后重试");
                        dialog.show();
                    }
                }
                // For every failure case the title is hidden and the dialog shown after the
                // branches above.
                dialog.hideTitle();
                dialog.show();
                break;
        }
    }
}
