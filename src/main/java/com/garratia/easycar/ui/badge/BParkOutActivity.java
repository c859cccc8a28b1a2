/*
 * Shows a running badge parking session and drives its checkout. onCreate reads the park ID and
 * order type, then fills the fields from whichever input type the "bParkInput" extra holds. When a
 * park ID exists, a Timer polls payLogic.detailBPark every minute, and each PAY_PARK_DETAIL_OK
 * replaces mPark and the displayed fields. Checkout runs from the park_out click to
 * getServiceTime. During working hours the QR scanner opens; otherwise the account check runs
 * directly. A sufficient balance leads to B2ParkPayOrderActivity, and a low one to a recharge
 * dialog. The amount travels as tvParkAmount text ending in "元" and is parsed back for the balance
 * check. The timer is cancelled on destroy, on back, on exit and on successful payment.
 */
package com.garratia.easycar.ui.badge;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureActivity;

import com.android.base.utils.DateTimeUtils;
import com.garratia.easycar.api.CarBaseConfig;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.BParkDetailResult;
import com.garratia.easycar.api.model.BParkInput;
import com.garratia.easycar.api.model.DParkCreateInfoInput;
import com.garratia.easycar.api.model.DParkCreateOrderInput;
import com.garratia.easycar.api.model.GetServiceTimeResult;
import com.garratia.easycar.api.model.Park;
import com.garratia.easycar.api.model.ServiceTime;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.gao.dialog.ParkPopDialog;
import com.garratia.easycar.ui.order.B2ParkPayOrderActivity;
import com.garratia.easycar.ui.order.ParkProductActivity;
import com.garratia.easycar.ui.view.TextCountUp;
import com.garratia.easycar.utils.TimeUtils;
import com.garratia.ucarknow.R;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 工牌出账
 */
public class BParkOutActivity extends CarBaseActivity {
    /**
     * Request codes are matched only inside this activity's onActivityResult.
     */
    private static final int REQUEST_CODE_ORDER = 1000;
    private static final int REQUEST_CODE_PRODUCT = 1002;
    private static final int REQUEST_CODE_JUMP_TWOCODE = 5000;
    private TextView tvParkWhere, tvParkOpuser, tvParkAmount, tvParkPlate;
    private TextCountUp tvParkTime;
    ParkPopDialog dialog = null;
    /**
     * Stays null until the first detail reply arrives. The park_out click refuses to continue
     * while it is null.
     */
    private Park mPark;
    /**
     * parkCarNum is read from the extra "carnum" only when the input is a BParkInput. The other
     * input type carries its own carNum.
     */
    private String mParkId, parkCarNum;
    private IPayLogic payLogic;
    private IUserLogic userLogic;
    private String roadType;
    /**
     * The task is created once and scheduled at most once. A cancelled java.util.Timer cannot be
     * rescheduled, so once both are nulled, polling never restarts for this screen.
     */
    Timer timer = null;
    TimerTask task = null;
    BParkInput badgeInput = null;
    DParkCreateInfoInput input = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_park_badge_out);
        mParkId = getIntent().getStringExtra("bParkId");
        roadType = getIntent().getStringExtra("orderType");

		timer = new Timer();
		// Runs on the Timer's own thread. detailBPark's reply comes back as a message to
		// handleStateMessage.
		task = new TimerTask() {
			@Override
			public void run() {
				payLogic.detailBPark(mParkId, roadType);
			}
		};
        
        Serializable serializable = getIntent().getSerializableExtra("bParkInput");

        if (serializable instanceof BParkInput) {

            this.badgeInput = (BParkInput) serializable;
            parkCarNum = getIntent().getStringExtra("carnum");

        } else if (serializable instanceof DParkCreateInfoInput) {

            this.input = (DParkCreateInfoInput) serializable;

        }

        initUI();
        initData();
        // First run is immediate, then repeats every 60 * 1000 = 60000 ms. Without a park ID there
        // is no polling, so the fields keep the values set by initData.
        if (!TextUtils.isEmpty(mParkId)) {
            // 定时更新停车详情 设置间隔时间
            timer.schedule(task, 0, 60 * 1000);
        }
    }

    @Override
    protected void initLogics() {
        payLogic = getLogicByInterfaceClass(IPayLogic.class);
        userLogic = getLogicByInterfaceClass(IUserLogic.class);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
		// Stops further detailBPark calls once the screen is gone.
		if (task != null) {
			task.cancel();
			task = null;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
    }

    @Override
    protected int getLable() {
        return R.string.badge_park_out;
    }

    @Override
    protected void initUI() {
        super.initUI();
        listenView(R.id.park_out);
        tvParkWhere = (TextView) findViewById(R.id.park_where);
        tvParkOpuser = (TextView) findViewById(R.id.park_opuser);
        tvParkPlate = (TextView) findViewById(R.id.park_plate);
        tvParkTime = (TextCountUp) findViewById(R.id.park_time);
        // 设置停车计时开始时间
        long start = CarBaseConfig.getLastParkStartTime(CarBaseConfig.getAccount());
        tvParkTime.start(start > 0 ? System.currentTimeMillis() - start : 0);
        tvParkTime.setTextCountUpListener(new TextCountUp.OnTextCountUpListener() {
            @Override
            public void onTick(long time) {
                // Each tick shows the elapsed milliseconds as hours, minutes and seconds.
                tvParkTime.setText(DateTimeUtils.formatMillisToHMS(time));
            }
        });
        tvParkAmount = (TextView) findViewById(R.id.park_amount);
    }

    private void initData() {
        if (badgeInput != null) {
            tvParkWhere.setText(badgeInput.roadName);
            tvParkOpuser.setText(badgeInput.user);
            tvParkPlate.setText(parkCarNum);
            // Placeholder text until a detail reply or a scanned code supplies the amount.
            tvParkAmount.setText("正在计算中....");
        } else if (input != null) {
            tvParkWhere.setText(input.section);
            tvParkOpuser.setText(input.opUser);
            tvParkPlate.setText(input.carNum);
            tvParkAmount.setText("正在计算中....");

        }

    }

    /**
     * Overwrites all four fields with the server's Park and restarts the counter from the stored
     * start time, so each poll resyncs the displayed duration.
     */
    private void updateInfo(Park result) {
        if (result != null) {
            tvParkWhere.setText(result.section);
            tvParkOpuser.setText(result.opUser);
            // The one-character "元" suffix is stripped again in the account check. For example,
            // 3.5 becomes "3.5元" and is parsed back as 3.5.
            tvParkAmount.setText(result.amount + "元");
            tvParkPlate.setText(result.plate);

            // 停车时间
            if (CarBaseConfig.getLastParkStartTime(CarBaseConfig.getAccount()) > 0) {
                tvParkTime.start(System.currentTimeMillis()
                        - CarBaseConfig.getLastParkStartTime(CarBaseConfig.getAccount()));
            } else {
                tvParkTime.start(0);
            }
        }
    }

    private ServiceTime time;// 工作时间model

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
        case LogicMsg.Pay.PAY_PARK_DETAIL_OK:
            dismissLoadingDialog();
            BParkDetailResult result = (BParkDetailResult) msg.obj;
            if (result != null) {
                mPark = result.details;
                updateInfo(result.details);
            }
            break;
        case LogicMsg.Pay.PAY_PARK_DETAIL_FAIL:
            dismissLoadingDialog();
            break;
        case LogicMsg.Pay.PAY_GET_SERVICE_TIME_OK:
            dismissLoadingDialog();
            GetServiceTimeResult timeResult = (GetServiceTimeResult) msg.obj;
            if (timeResult != null) {
                time = timeResult.details;
                boolean isworking = TimeUtils.isworking(time.time);
                // 如果是上班时间才允许扫码 出账
                if (isworking) {
                    dismissLoadingDialog();
                    startActivityForResult(new Intent(BParkOutActivity.this, CaptureActivity.class),
                            REQUEST_CODE_JUMP_TWOCODE);
                } else {

                    userLogic.getAccounts();

                }
            }

            break;
        case LogicMsg.Pay.PAY_GET_SERVICE_TIME_FAIL:
            dismissLoadingDialog();
            showErrorMsg(msg.obj, R.string.error_network_404);
            break;
        case LogicMsg.User.USER_GET_ACCOUNTS_OK:
            final AccountsResult accountsResult = (AccountsResult) msg.obj;

            dismissLoadingDialog();

            // 提交前检测账户余额 余额不足跳转充值
            if (accountsResult.details.parkingBalance >= Double.parseDouble(tvParkAmount.getText().toString()
                    .substring(0, tvParkAmount.getText().toString().length() - 1))) {
                // Copies the displayed amount, which may come from a scanned code, into mPark so
                // the order screen charges that figure.
                mPark.amount = Double.parseDouble(tvParkAmount.getText().toString()
                        .substring(0, tvParkAmount.getText().toString().length() - 1));

                Intent intent = new Intent(BParkOutActivity.this, B2ParkPayOrderActivity.class);
                intent.putExtra("park", mPark);
                // The order screen receives both the park and the current parking balance.
                intent.putExtra("account", accountsResult.details.parkingBalance);
                startActivityForResult(intent, REQUEST_CODE_ORDER);

            } else {

                View.OnClickListener rechargeListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 点击进入产品列表页面
                        startActivityForResult(new Intent(BParkOutActivity.this, ParkProductActivity.class),
                                REQUEST_CODE_PRODUCT);
                    }
                };
                // Stops polling before leaving, since the screen is abandoned without paying.
                View.OnClickListener exitListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 销毁定时器

                        if (task != null) {
                            task.cancel();
                            task = null;
                        }

                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }

                        // 退出当前Activity
                        finish();
                    }
                };

                dialog = new ParkPopDialog(BParkOutActivity.this, com.baidu.navisdk.R.string.nsdk_string_rg_its_real_is_on,
                        rechargeListener, exitListener, BParkOutActivity.this);
                dialog.setParkDialogInfo("您的余额不足", "去充值", "取消");
                // Not cancelable: the user must either recharge or leave.
                dialog.setCancelable(false);

                dialog.show();
            }
            break;

        case LogicMsg.User.USER_GET_ACCOUNTS_FAIL:
            dismissLoadingDialog();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the low-balance dialog on return from recharging, so the user can retry checkout.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.park_out:
            // Checkout needs a loaded mPark and four non-empty fields. The "正在计算中...." placeholder
            // counts as non-empty.
            if (mPark == null || TextUtils.isEmpty(tvParkWhere.getText().toString())
                    || TextUtils.isEmpty(tvParkOpuser.getText().toString())
                    || TextUtils.isEmpty(tvParkAmount.getText().toString())
                    || TextUtils.isEmpty(tvParkPlate.getText().toString())) {
                showToast("获取信息不全不允许出车");
            } else {
                // The reply arrives as PAY_GET_SERVICE_TIME_OK or _FAIL, and both dismiss the
                // loading dialog.
                payLogic.getServiceTime();
                showLoadingDialog();
            }
            break;
        case R.id.back:
            // Back stops the polling timer before closing.
            if (task != null) {
                task.cancel();
                task = null;
            }

            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        tvParkAmount.getText().toString();
        // Missing extras, decode errors and parse errors are all printed and ignored, leaving the
        // screen as it was.
        try {
            if (requestCode == REQUEST_CODE_ORDER) {

                // Payment succeeded: polling stops and the caller gets RESULT_OK.
                if (resultCode == RESULT_OK) {
                    if (task != null) {
                        task.cancel();
                        task = null;
                    }

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    // 停车缴费成功
                    setResult(RESULT_OK);
                    finish();
                }
            }

            // 接收 扫描结果
            if (requestCode == REQUEST_CODE_JUMP_TWOCODE && resultCode == RESULT_OK) {
                // The scanner returns its text in the extra "result". It is URL-decoded as UTF-8
                // before the prefix check.
                String barcode = (String) data.getExtras().get("result");
                if (!TextUtils.isEmpty(barcode)) {
                    barcode = URLDecoder.decode(barcode, "utf-8");
                    // Only the prefixes "001" and "002" are accepted. A "001" code must match the
                    // displayed plate and replaces the displayed amount. A "002" code must match
                    // the displayed location and keeps the current amount.
                    if (barcode.startsWith("001") || barcode.startsWith("002")) {

                        if (barcode.startsWith("001")) {
                            DParkCreateOrderInput parkCreateOrderInput = DParkCreateOrderInput.parse(barcode);
                            if (parkCreateOrderInput.carNum.equals(tvParkPlate.getText().toString())) {
                                tvParkAmount.setText(parkCreateOrderInput.amount + "元");
                                showLoadingDialog();
                                // 检测账户余额 余额不足进入充值界面
                                userLogic.getAccounts();

                            } else {
                                showToast("出车二维码车牌号和停车时不一致");
                            }

                        } else if (barcode.startsWith("002")) {
                            BParkInput parkInput = BParkInput.parse(barcode);

                            if (parkInput.roadName.equals(tvParkWhere.getText().toString())) {
                                showLoadingDialog();
                                userLogic.getAccounts();

                            } else {
                                showToast("和停车时扫描的工牌不是同一个");
                            }
                        }
                    } else {
                        showToast("扫描二维码不符规则");
                    }
                }
            }

            // After a recharge the user stays on this screen and taps park out again. Only
            // RESULT_OK shows a toast.
            if (requestCode == REQUEST_CODE_PRODUCT) {
                if (resultCode != ParkProductActivity.RESULT_CODE_BACK) {

                    if (resultCode == RESULT_OK) {
                        showToast("充值成功");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
