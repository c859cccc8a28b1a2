/*
 * Shows a confirmation screen titled with the order-payment-success string, asks for the user's
 * accounts once on creation, and fills one text view with the parking-card balance or a failure
 * text when the answer comes back as a state message. The two other tappable views each open
 * another screen, but only after checkLogin passes.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.mine.MyOrderActivity;
import com.garratia.ucarknow.R;

public class OutCarSuccessActivity extends CarBaseActivity {

    /**
     * Supplies getAccounts; its answer is not a return value but arrives later in
     * handleStateMessage as USER_GET_ACCOUNTS_OK or USER_GET_ACCOUNTS_FAIL.
     */
    private IUserLogic userLogic;

    private TextView tvParkBalance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_car_success);
        // initUI must run before initData: the accounts reply writes to tvParkBalance, which stays
        // null until initUI looks it up.
        initUI();
        initData();
    }

    @Override
    protected void initLogics() {
        userLogic = getLogicByInterfaceClass(IUserLogic.class);
    }

    @Override
    protected int getLable() {
        return R.string.order_pay_sucess_title;
    }

    @Override
    protected void initUI() {
        super.initUI();
        tvParkBalance = (TextView) findViewById(R.id.activity_park_card_balance);
        // These two ids are the cases that onClick handles, apart from back.
        listenView(R.id.activity_see_park_card);
        listenView(R.id.activity_put_money);

    }

    private void initData() {
        userLogic.getAccounts();
    }

    @Override
    protected void handleStateMessage(Message message) {
        super.handleStateMessage(message);
        switch (message.what) {
            case LogicMsg.User.USER_GET_ACCOUNTS_OK:
                try {
                    // The payload is cast to AccountsResult; a wrong type or missing details
                    // object lands in the empty catch and leaves the text as it was.
                    AccountsResult result = (AccountsResult) message.obj;
                    if (result != null) {
                        String preString = "当前停车卡余额：";
                        String balance = DataFormatter.formatWithYuan(this, result.details.parkingBalance,
                                false);
                        // The shown text is the fixed balance label followed by the balance
                        // formatted in yuan.
                        tvParkBalance.setText(preString + balance);
                    }
                } catch (Exception e) {

                }
                break;
            case LogicMsg.User.USER_GET_ACCOUNTS_FAIL:
                // A failed request replaces the balance line with a fixed failure message.
                tvParkBalance.setText("获取余额失败");
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        switch (id) {
            case R.id.back:
                finish();
                break;
            case R.id.activity_see_park_card:
                // Both links start their screen only when checkLogin returns true; otherwise this
                // branch starts nothing.
                if (checkLogin()) {
                    startActivity(new Intent(this, MyOrderActivity.class));
                }
                break;
            case R.id.activity_put_money:
                if (checkLogin()) {
                    startActivity(new Intent(this, ParkProductActivity.class));
                }
                break;
        }
    }
}
