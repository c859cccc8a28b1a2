/*
 * Shows a parking payment order passed in the intent, checks the user's parking balance, and, once
 * the user confirms, creates the order and pays for it from that balance. onCreate fills the views
 * from the input and asks for the top-up count. A positive count leads to an accounts request, and
 * the balance it returns decides whether to warn and close or simply show what remains. Confirming
 * order_do creates the order, shows its result and submits it for payment by id. All replies
 * arrive as messages in handleStateMessage, and parkCreateOrderResult is the state those steps
 * share.
 */
package com.garratia.easycar.ui.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.base.utils.TimerUtil;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.DParkCreateOrderInput;
import com.garratia.easycar.api.model.DParkCreateOrderResult;
import com.garratia.easycar.api.model.ToUpCountResult;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.view.dialog.PaySuccessDialog;
import com.garratia.easycar.utils.BeepManager;
import com.garratia.ucarknow.R;

public class DParkPayOrderActivity extends OrderBaseActivity {

    private IPayLogic payLogic;
    private IUserLogic userLogic;

    private TextView tvOrderId, tvOrderTitle, tvOrderAmount, tvOrderCardRemain, tvOrderCardToUse;
    /**
     * Order data from the "dParkInput" extra. It may be null, in which case no fields are filled
     * from it and no order is created.
     */
    private DParkCreateOrderInput parkCreateOrderInput;

    private PaySuccessDialog paySuccessDialog;

    private BeepManager beep;

    /**
     * Null until the create-order reply arrives. Account details loaded afterwards are attached to
     * it only once it exists.
     */
    private DParkCreateOrderResult parkCreateOrderResult;

    /**
     * Account id from the "account" extra, used only for the top-up count request that starts the
     * balance check.
     */
    private String account;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        parkCreateOrderInput = (DParkCreateOrderInput) getIntent().getSerializableExtra("dParkInput");
        account = getIntent().getStringExtra("account");
        // The views are bound here so that initData and later replies have TextViews to write to.
        initUI();
        initData();
        initDialog();
        beep = new BeepManager(this);
        // Starts the balance check. The reply comes back as USER_GET_ACCOUNT_PAY_COUNT_OK or
        // USER_GET_ACCOUNT_PAY_COUNT_FAIL below.
        userLogic.getToUpCount(account);
    }

    @Override
    protected void initLogics() {
        payLogic = getLogicByInterfaceClass(IPayLogic.class);
        userLogic = getLogicByInterfaceClass(IUserLogic.class);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_order_park_pay;
    }

    @Override
    protected void initUI() {
        super.initUI();

        tvOrderId = (TextView) findViewById(R.id.order_id);
        tvOrderTitle = (TextView) findViewById(R.id.order_title);
        tvOrderAmount = (TextView) findViewById(R.id.order_amount);
        tvOrderCardRemain = (TextView) findViewById(R.id.order_card_remain);
        tvOrderCardToUse = (TextView) findViewById(R.id.order_card_touse);
    }

    private void initData() {
        if (parkCreateOrderInput != null) {
            tvOrderId.setText(parkCreateOrderInput.serialId);
            tvOrderTitle.setText(parkCreateOrderInput.section);
            tvOrderAmount.setText(DataFormatter.formatWithMoney(this, parkCreateOrderInput.amount, false));
            // Before any balance is known, the amount taken from the card is the full order
            // amount. updateOrderInfo may later lower it to the balance.
            tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, parkCreateOrderInput.amount, false));
        }
    }

    private void initDialog() {

        paySuccessDialog = new PaySuccessDialog(this);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        switch (msg.what) {
            // order created
            case LogicMsg.Pay.PAY_CREATE_DPARK_ORDER_OK:
                // The result is kept for updateOrderInfo and for submitOrder, which reads its
                // orderid. Payment is sent right after creation, with no second confirmation.
                parkCreateOrderResult = (DParkCreateOrderResult) msg.obj;
                updateOrderInfo();
                submitParkOrder();
                break;

            // order creation failed
            case LogicMsg.Pay.PAY_CREATE_DPARK_ORDER_FAIL:
                dismissLoadingDialog();
                showToast(R.string.order_create_error);
                break;

            // accounts loaded
            case LogicMsg.User.USER_GET_ACCOUNTS_OK: {
                dismissLoadingDialog();
                AccountsResult accountsResult = (AccountsResult) msg.obj;

                // A balance equal to the amount counts as enough. Below it, a dialog closes this
                // screen on either button, and OK also opens ParkProductActivity. Without an order
                // input there is no amount to compare.
                if (parkCreateOrderInput != null && accountsResult.details.parkingBalance < parkCreateOrderInput.amount) {
                    dismissLoadingDialog();

                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DParkPayOrderActivity.this.finish();
                            DParkPayOrderActivity.this.startActivity(new Intent(DParkPayOrderActivity.this, ParkProductActivity.class));
                        }
                    };

                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DParkPayOrderActivity.this.finish();
                        }
                    };
                    AlertDialog dialog = createAlertDialog(okListener, cancelListener, com.baidu.navisdk.R.id.bnav_rg_turninfo_card, com.baidu.navisdk.R.id.bnav_rg_next_road_name, com.baidu.navisdk.R.id.bnav_rg_remain_info_panel);
                    // Without this, back or a touch outside could dismiss the dialog and leave the
                    // user on a screen whose balance is below the amount.
                    dialog.setCancelable(false);
                    dialog.show();
                    tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney(accountsResult.details.parkingBalance)));
                } else {
                    // Example: a balance of 60 against an amount of 50 takes this branch, so no
                    // dialog appears and 60 is shown as remaining.
                    tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney(accountsResult.details.parkingBalance)));
                }
                try {
                    // msg.obj is cast again here. If an order already exists, its account is
                    // replaced with these details so updateOrderInfo compares the fresh balance,
                    // for example after a top-up. With no order yet, updateOrderInfo changes
                    // nothing.
                    AccountsResult result = (AccountsResult) msg.obj;

                    if (result != null) {
                        if (parkCreateOrderResult != null) {
                            parkCreateOrderResult.account = result.details;
                        }
                        updateOrderInfo();
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            }
            // accounts failed to load
            case LogicMsg.User.USER_GET_ACCOUNTS_FAIL:
                dismissLoadingDialog();
                break;

            // top-up count loaded
            case LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_OK:
                ToUpCountResult touUpCountResult = (ToUpCountResult) msg.obj;
                // Any positive count goes on to load the balance. A count of zero or below skips
                // that request and shows the remaining balance as 0.
                if (touUpCountResult.details.count > 0) {
                    userLogic.getAccounts();
                } else {
                    dismissLoadingDialog();

                    DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DParkPayOrderActivity.this.finish();
                            DParkPayOrderActivity.this.startActivity(new Intent(DParkPayOrderActivity.this, ParkProductActivity.class));
                        }
                    };

                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            DParkPayOrderActivity.this.finish();
                        }
                    };
                    // As with the low-balance dialog, neither button leaves the user here: both
                    // finish the screen, and OK also opens ParkProductActivity.
                    AlertDialog dialog = createAlertDialog(okListener, cancelListener, com.baidu.navisdk.R.id.bnav_rg_next_dist, com.baidu.navisdk.R.id.bnav_rg_remain_dist, com.baidu.navisdk.R.id.bnav_rg_rem_dist_icon);
                    dialog.setCancelable(false);
                    dialog.show();
                    tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney("0")));
                }
                break;
            // top-up count failed to load
            case LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_FAIL:
                dismissLoadingDialog();
                showErrorMsg(msg.obj, R.string.error_network_404);
                break;

            // order paid
            case LogicMsg.Pay.PAY_SUBMIT_ORDER_OK:
                dismissLoadingDialog();

                // Success is signalled before the dialog shows. The delayed task below closes both
                // the dialog and the screen.
                beep.playBeepSoundAndVibrate();
                paySuccessDialog.show();
                // After 1000 ms the task dismisses the success dialog and finishes this screen.
                TimerUtil.putDelayTask(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog(paySuccessDialog);
                        DParkPayOrderActivity.this.finish();
                    }
                }, 1000);
                break;

            // payment failed
            case LogicMsg.Pay.PAY_SUBMIT_ORDER_FAIL:
                dismissLoadingDialog();
                try {
                    // If msg.obj is not a Response.Result, the cast throws and the catch shows the
                    // generic pay error instead.
                    Response.Result result = (Response.Result) msg.obj;
                    // An order the server reports as already finished gets its own message rather
                    // than the generic failure text.
                    if (result != null && result.code == ErrorMsg.ERROR_ORDER_FINISHED) {
                        // 你的订单已经成功，无须重复支付
                        showToast(R.string.order_pay_error_exist);
                    } else {
                        showErrorMsg(msg.obj, R.string.order_pay_error);
                    }
                } catch (Exception e) {
                    showToast(R.string.order_pay_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_do:
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog stays up through both creation and payment. It is
                        // dismissed only on creation failure or on the payment result.
                        showLoadingDialog();
                        doCreateParkOrder();
                    }
                };

                // Cancel just closes the confirmation, and nothing is requested.
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                };
                AlertDialog dialog = createAlertDialog(okListener, cancelListener, com.baidu.navisdk.R.id.bnav_rg_turn_icon, com.baidu.navisdk.R.id.bnav_rg_next_road_name, com.baidu.navisdk.R.id.bnav_rg_remain_info_panel);
                dialog.show();
                break;
            case R.id.order_charge_do:
                Intent intent = new Intent(DParkPayOrderActivity.this, ParkProductActivity.class);
                // backToMe is set to true for ParkProductActivity, and REQUEST_CODE_CHARGE routes
                // that screen's reply to onActivityResult below.
                intent.putExtra("backToMe", true);
                startActivityForResult(intent, REQUEST_CODE_CHARGE);
                break;

            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    private void doCreateParkOrder() {
        if (parkCreateOrderInput != null) {
            payLogic.createDParkOrder(parkCreateOrderInput);
        }
    }

    private void submitParkOrder() {
        try {
            // If parkCreateOrderResult is null, this throws and the exception is only printed, so
            // no payment request is made.
            payLogic.submitOrder(parkCreateOrderResult.orderid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Dismissing first keeps the success dialog from outliving the screen, whichever path ends
        // it: back, a failure dialog or the delayed task.
        dismissDialog(paySuccessDialog);
        super.finish();
    }

    /**
     * 根据余额不足的情况，更新按钮及余额信息
     * 
     */
    private void updateOrderInfo() {
        // Reads both the account and the details of the result. If either is null, the exception
        // is printed and the views keep their previous text.
        try {
            if (parkCreateOrderResult != null) {
                // Example: a balance of 30 against an amount of 50 takes the else branch.
                // Remaining and to-use both show 30, and the pay button is swapped for the top-up
                // button. A balance of 50 against 50 counts as enough.
                if (parkCreateOrderResult.account.parkingBalance >= parkCreateOrderResult.details.amount) {
                    // 余额充足
                    tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney(parkCreateOrderResult.account.parkingBalance)));
                    tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, parkCreateOrderResult.details.amount, false));
                    enoughToPay();
                } else {
                    // 余额不足
                    tvOrderCardRemain.setText(String.format(getString(R.string.park_card_remain), DataFormatter.formatMoney(parkCreateOrderResult.account.parkingBalance)));
                    tvOrderCardToUse.setText(DataFormatter.formatWithMoney(this, parkCreateOrderResult.account.parkingBalance, false));
                    notEnoughToPay();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the top-up screen triggers a reload. The new balance then
        // arrives through USER_GET_ACCOUNTS_OK, which also refreshes the order if one exists.
        if (requestCode == REQUEST_CODE_CHARGE && resultCode == RESULT_OK) {
            // 充值完成后重新请求余额数据
            showLoadingDialog();
            userLogic.getAccounts();
        }
    }
}
