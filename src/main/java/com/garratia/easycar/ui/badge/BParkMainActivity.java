/*
 * Entry screen for badge parking, reached after a badge scan. onCreate takes the scanned input
 * from the extra "bParkInput", which may be either a BParkInput or a DParkCreateInfoInput, and
 * keeps whichever one matched. It then requests park-in info under a loading dialog. Replies
 * arrive as messages in handleStateMessage, and a refusal shows a ParkPopDialog that offers a
 * recharge through ParkProductActivity. The two buttons open BParkInActivity or BParkEasyActivity
 * with the same input, but only while the current account has no stored last park ID. The
 * stayAfterRecharge flag, set by the recharge button that was tapped, decides in onActivityResult
 * whether returning from the product list closes this screen.
 */
package com.garratia.easycar.ui.badge;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.BParkInput;
import com.garratia.easycar.api.model.DParkCreateInfoInput;
import com.garratia.easycar.api.model.GetServiceTimeResult;
import com.garratia.easycar.api.model.ParkInInfoResult;
import com.garratia.easycar.api.model.ServiceTime;
import com.garratia.easycar.api.model.ToUpCountResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.gao.dialog.ParkPopDialog;
import com.garratia.easycar.ui.order.ParkProductActivity;
import com.garratia.easycar.utils.TimeUtils;
import com.garratia.ucarknow.R;

import java.io.Serializable;

/**
 * 工牌触摸入口页面
 */
public class BParkMainActivity extends CarBaseActivity {
    /**
     * Both logics are filled by initLogics, and onCreate calls userLogic right after initUI, so
     * they must already be set at that point.
     */
    private IUserLogic userLogic;
    private IPayLogic payLogic;
    private ImageView parkInBo, parkOutBo;
    /**
     * These codes only tell results apart inside this activity's onActivityResult, so they need to
     * be unique here and nowhere else.
     */
    private final static int REQUEST_CODE_PARK_IN = 1000;
    private final static int REQUEST_CODE_PARK_EASY = 1001;
    private final static int REQUEST_CODE_PRODUCT = 1002;

    /**
     * Holds the most recently built dialog. Every branch that shows one replaces it, and onResume
     * dismisses it.
     */
    ParkPopDialog dialog;
    /**
     * onCreate fills only one of these two fields, chosen by the type of the extra. If the extra
     * is neither type, both stay null.
     */
    private BParkInput parkInput;
    private DParkCreateInfoInput parkinfoInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_badge);

        // The same extra key carries two unrelated input types, so the type is found with
        // instanceof instead of by key.
        Serializable serializable = getIntent().getSerializableExtra("bParkInput");
        if (serializable instanceof BParkInput) {
            this.parkInput = (BParkInput) serializable;

        } else if (serializable instanceof DParkCreateInfoInput) {
            this.parkinfoInput = (DParkCreateInfoInput) serializable;
        }

        initUI();
        // Every branch in handleStateMessage that handles a park-in info reply dismisses this
        // loading dialog.
        showLoadingDialog();
        userLogic.getParkInInfo();
    }

    @Override
    protected void initLogics() {
        userLogic = getLogicByInterfaceClass(IUserLogic.class);
        payLogic = getLogicByInterfaceClass(IPayLogic.class);
    }

    @Override
    protected int getLable() {
        return R.string.badge_choose;
    }

    @Override
    protected void initUI() {
        super.initUI();
        listenView(R.id.park_in);
        listenView(R.id.park_out);
        parkInBo = (ImageView) findViewById(R.id.park_in_bo);
        parkOutBo = (ImageView) findViewById(R.id.park_out_bo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes a dialog left open before the user went to the product list, so it does not
        // reappear on return.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The casts assume that both images in the layout hold frame animations. Any exception is
        // printed and swallowed, so onResume still finishes.
        try {
            AnimationDrawable drawable_in = (AnimationDrawable) parkInBo.getDrawable();
            drawable_in.start();

            AnimationDrawable drawable_out = (AnimationDrawable) parkOutBo.getDrawable();
            drawable_out.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
        // The balance is compared with a fixed threshold of 2. For example, a balance of 1.5 shows
        // the recharge dialog, while 2 or more only removes the loading dialog.
        case LogicMsg.User.USER_GET_ACCOUNTS_OK:
            final AccountsResult accountsResult = (AccountsResult) msg.obj;
            // 进入页面前检测账户余额 余额不足跳转充值
            if (accountsResult.details.parkingBalance >= 2) {
                dismissLoadingDialog();
            } else {
                dismissLoadingDialog();
                View.OnClickListener rechargeListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // true means that returning from the product list keeps this screen open
                        // so the user can still park.
                        stayAfterRecharge = true;
                        // 点击进入产品列表页面
                        startActivityForResult(new Intent(BParkMainActivity.this, ParkProductActivity.class),
                                REQUEST_CODE_PRODUCT);
                    }
                };
                View.OnClickListener exitListener =  null;

                dialog = new ParkPopDialog(BParkMainActivity.this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on,
                        rechargeListener, exitListener, BParkMainActivity.this);
                dialog.setParkDialogInfo("您的余额不足", "去充值", "继续停车");
                // Cancelable, so the user may dismiss it and keep parking. The first-use dialog
                // below is not cancelable and forces either a recharge or leaving.
                dialog.setCancelable(true);

                dialog.show();
            }

            break;
        case LogicMsg.User.USER_GET_ACCOUNTS_FAIL:
            dismissLoadingDialog();
            break;
        case LogicMsg.Pay.PAY_GET_SERVICE_TIME_OK:
            dismissLoadingDialog();
            GetServiceTimeResult timeResult = (GetServiceTimeResult) msg.obj;
            if (timeResult != null) {
                // The service time is stored and shown as a toast. The working-hours result is
                // computed but not used in this branch.
                time = timeResult.details;
                showToast(time.time);
                TimeUtils.isworking(time.time);

            }

            break;
        case LogicMsg.Pay.PAY_GET_SERVICE_TIME_FAIL:
            dismissLoadingDialog();
            showErrorMsg(msg.obj, R.string.error_network_404);
            break;

        case LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_OK:
            // 查看方式入账是否可用
            ToUpCountResult upCountResult = (ToUpCountResult) msg.obj;
            // A positive count moves on to getAccounts, which lands in USER_GET_ACCOUNTS_OK. A
            // count of zero shows the non-cancelable first-use dialog instead.
            if (upCountResult.details.count > 0) {
                userLogic.getAccounts();
            } else {
                dismissLoadingDialog();
                View.OnClickListener rechargeListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        stayAfterRecharge = false;
                        // 点击进入产品列表页面
                        startActivityForResult(new Intent(BParkMainActivity.this, ParkProductActivity.class),
                                REQUEST_CODE_PRODUCT);
                    }
                };
                View.OnClickListener exitListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 退出当前Activity
                        finish();

                    }
                };

                dialog = new ParkPopDialog(BParkMainActivity.this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on,
                        rechargeListener, exitListener, BParkMainActivity.this);
                dialog.setParkDialogInfo("第一次使用需充值后才能停车", "去充值", "离开");
                dialog.setCancelable(false);

                dialog.show();

            }
            break;
        case LogicMsg.User.USER_GET_ACCOUNT_PAY_COUNT_FAIL:
            dismissLoadingDialog();
            showErrorMsg(msg.obj, R.string.error_network_404);
            // A failed count check ends the screen at once, after the error is shown.
            finish();
            break;
        case LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_FAIL:

            dismissLoadingDialog();
            // A null reply and any non-ParkInInfoResult object both lead to the same timeout toast
            // and finish. Only a ParkInInfoResult gets a dialog.
            if (msg.obj == null) {
                // 如果没有获取数据 Toast出提示 退出
                showToast("网络请求超时，请稍后重试");
                finish();

            } else if (msg.obj instanceof ParkInInfoResult) {
                // 否则 根据状态码 选择操作
                ParkInInfoResult infoResult = (ParkInInfoResult) msg.obj;

                // Status 10007 gets the cancelable dialog with fixed text. Any other status shows
                // the server's message and offers only recharge or leave.
                if (10007 == infoResult.status) {
                    View.OnClickListener rechargeListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            stayAfterRecharge = true;
                            // 点击进入产品列表页面
                            startActivityForResult(new Intent(BParkMainActivity.this, ParkProductActivity.class),
                                    REQUEST_CODE_PRODUCT);
                        }
                    };
                    View.OnClickListener exitListener = null;

                    dialog = new ParkPopDialog(BParkMainActivity.this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on,
                            rechargeListener, exitListener, BParkMainActivity.this);
                    dialog.setParkDialogInfo("您的余额不足", "去充值", "继续停车");
                    dialog.setCancelable(true);
                    dialog.show();

                } else {
                    View.OnClickListener rechargeListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            stayAfterRecharge = false;
                            // 点击进入产品列表页面
                            startActivityForResult(new Intent(BParkMainActivity.this, ParkProductActivity.class),
                                    REQUEST_CODE_PRODUCT);
                        }
                    };
                    View.OnClickListener exitListener = new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    };

                    dialog = new ParkPopDialog(BParkMainActivity.this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on,
                            rechargeListener, exitListener, BParkMainActivity.this);
                    dialog.setParkDialogInfo(infoResult.message, "去充值", "离开");
                    dialog.setCancelable(false);

                    dialog.show();

                }
            } else {
                showToast("网络请求超时，请稍后重试");
                finish();
            }

            break;
        // Success only removes the loading dialog. The user then chooses park in or park out.
        case LogicMsg.User.USER_GET_PARKIN_INFO_ACTION_OK:
            dismissLoadingDialog();

            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without setting a result, so by Android default the caller receives
        // RESULT_CANCELED.
        finish();
    }

    /**
     * 充值是否跳转到主页面 true去停车入账 false 直接退出
     */
    private boolean stayAfterRecharge;
    private ServiceTime time;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        // Parking in is blocked while the account still has a stored last park ID. The input is
        // passed on with isExecValid cleared.
        case R.id.park_in:
            // 验证是否有手环入账
            if (TextUtils.isEmpty(CarBaseConfig.getLastParkID(CarBaseConfig.getAccount()))) {
                if (parkInput != null) {
                    parkInput.isExecValid = false;
                    startActivityForResult(new Intent(BParkMainActivity.this, BParkInActivity.class).putExtra(
                            "bParkInput", parkInput), REQUEST_CODE_PARK_IN);

                } else {
                    parkinfoInput.isExecValid = false;
                    // Takes the other input type under the same extra key that BParkInActivity
                    // reads.
                    startActivityForResult(new Intent(BParkMainActivity.this, BParkInActivity.class).putExtra(
                            "bParkInput", parkinfoInput), REQUEST_CODE_PARK_IN);

                }
            } else {
                showToast(R.string.badge_park_exist);
            }
            break;
        case R.id.park_out:
            // 验证手环入账
            if (TextUtils.isEmpty(CarBaseConfig.getLastParkID(CarBaseConfig.getAccount()))) {
                // 进入简易模式
                if (parkInput != null) {
                    startActivityForResult(new Intent(BParkMainActivity.this, BParkEasyActivity.class).putExtra(
                            "bParkInput", parkInput), REQUEST_CODE_PARK_EASY);
                } else {
                    startActivityForResult(new Intent(BParkMainActivity.this, BParkEasyActivity.class).putExtra(
                            "bParkInput", parkinfoInput), REQUEST_CODE_PARK_EASY);
                }
                // This screen finishes right after launching easy mode, so that screen takes its
                // place.
                finish();
            } else {
                showToast(R.string.badge_park_exist);
            }
            break;
        case R.id.back:
            // 关闭
            finish();
            break;
        default:
            break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful park-in passes its result data straight back to this screen's caller, then
        // closes.
        if (requestCode == REQUEST_CODE_PARK_IN) {
            // 入账到入账详情页面
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_PARK_EASY) {
            // 简易模式入账成功
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        } else if (requestCode == REQUEST_CODE_PRODUCT) {
            // For example, the first-use dialog sets the flag to false; if the user then backs out
            // of the product list, this screen returns RESULT_OK and closes. A flag of true keeps
            // it open. RESULT_OK from the product list only shows a toast, and RESULT_CANCELED
            // closes the screen without a result when the flag is false.
            if (resultCode == ParkProductActivity.RESULT_CODE_BACK) {
                if (!stayAfterRecharge) {
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (resultCode == RESULT_OK) {
                showToast("充值成功");
            } else if (resultCode == RESULT_CANCELED) {

                if (!stayAfterRecharge) {
                    finish();
                }

            }

        }
    }
}
