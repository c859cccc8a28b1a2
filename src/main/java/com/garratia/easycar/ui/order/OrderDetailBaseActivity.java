/*
 * Base for order detail screens: a subclass layout is nested in the detail frame, the Order is
 * read from the "order" extra, and the pay, close and top-up buttons are kept in step with the
 * order's status. initUI sets the buttons from the passed order's status. loadOrderDetail requests
 * full details, and the reply resets the buttons and is handed to fillViewByOrderDetail. order_do
 * passes the order and any loaded details to doOrder; initData, fillViewByOrderDetail and doOrder
 * are empty here for subclasses to fill. A successful return from the third-party pay request ends
 * the screen with the order id as its result.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratia.easycar.api.model.Order;
import com.garratia.easycar.api.model.OrderDetailResult;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.pay.IPayLogic;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.view.dialog.PaySuccessDialog;
import com.garratia.ucarknow.R;

public abstract class OrderDetailBaseActivity extends CarBaseActivity {

    /**
     * Same values as in OrderBaseActivity, 1000 and 1001. Only REQUEST_CODE_THIRDPAY is handled in
     * this class.
     */
    protected static final int REQUEST_CODE_THIRDPAY = 1000;
    protected static final int REQUEST_CODE_CHARGE = 1001;

    protected Order mOrder;
    /**
     * Null until a detail reply arrives, so doOrder can receive null as its second argument.
     */
    protected OrderDetailResult mOrderDetailResult;
    protected IPayLogic payLogic;
    protected IUserLogic userLogic;

    protected TextView tvOrderDo, tvOrderClose, tvOrderChargeDo;
    protected PaySuccessDialog paySuccessDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_detail);

        LinearLayout llContent = (LinearLayout) this.findViewById(R.id.content_layout);
        View tbContentView = LayoutInflater.from(this).inflate(getContentLayout(), null);
        llContent.addView(tbContentView);

        mOrder = (Order) this.getIntent().getSerializableExtra("order");
        // Without an order there is nothing to show, so the screen is closed.
        if (mOrder == null) {
            finish();
        }
    }

    @Override
    protected void initLogics() {
        userLogic = getLogicByInterfaceClass(IUserLogic.class);
        payLogic = getLogicByInterfaceClass(IPayLogic.class);
    }

    protected abstract int getContentLayout();

    @Override
    protected int getLable() {

        return R.string.order_detail;
    }

    @Override
    protected void initUI() {
        super.initUI();

        tvOrderDo = (TextView) findViewById(R.id.order_do);
        tvOrderDo.setOnClickListener(this);

        tvOrderClose = (TextView) findViewById(R.id.order_close);
        tvOrderClose.setOnClickListener(this);

        tvOrderChargeDo = (TextView) findViewById(R.id.order_charge_do);
        tvOrderChargeDo.setOnClickListener(this);

        initDialog();

        // Only STATUS_SUCCEED counts as closed. Every other status leaves the pay button showing.
        if (mOrder.status == Order.STATUS_SUCCEED) {
            thisOrderClosed();
        } else {
            thisOrderOpened();
        }
    }

    protected void initData() {
    }

    private void initDialog() {
        paySuccessDialog = new PaySuccessDialog(this);
    }

    @Override
    public void finish() {
        dismissDialog(paySuccessDialog);
        super.finish();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        switch (msg.what) {
            // order detail loaded
            case LogicMsg.User.USER_GET_ORDER_DETAIL_OK:
                dismissLoadingDialog();

                // A reply that is not an OrderDetailResult, or one without details, throws inside
                // the try. The exception is only printed and the views stay unchanged.
                try {
                    mOrderDetailResult = (OrderDetailResult) msg.obj;
                    if (mOrderDetailResult != null) {
                        // The status in the loaded details replaces the intent's order status when
                        // choosing which buttons to show.
                        if (mOrderDetailResult.details.status == Order.STATUS_SUCCEED) {
                            thisOrderClosed();
                        } else {
                            thisOrderOpened();
                        }
                        fillViewByOrderDetail(mOrderDetailResult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // order detail failed to load
            case LogicMsg.User.USER_GET_ORDER_DETAIL_FAIL:
                dismissLoadingDialog();
                showToast(R.string.order_detail_error);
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
                doOrder(mOrder, mOrderDetailResult);
                break;
            case R.id.order_close:
                finish();
                break;

            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    protected void thisOrderOpened() {
        tvOrderDo.setVisibility(View.VISIBLE);
        tvOrderClose.setVisibility(View.GONE);
        tvOrderChargeDo.setVisibility(View.GONE);
    }

    protected void thisOrderClosed() {
        tvOrderDo.setVisibility(View.GONE);
        tvOrderClose.setVisibility(View.VISIBLE);
        tvOrderChargeDo.setVisibility(View.GONE);
    }

    /**
     * Unlike OrderBaseActivity, these methods also hide the close button, so a pay state replaces
     * a closed state.
     */
    protected void enoughToPay() {
        tvOrderDo.setVisibility(View.VISIBLE);
        tvOrderClose.setVisibility(View.GONE);
        tvOrderChargeDo.setVisibility(View.GONE);

        View tvWarn = findViewById(R.id.order_warn_amount);
        if (tvWarn != null) {
            tvWarn.setVisibility(View.GONE);
        }
        View tvToUseAmount = findViewById(R.id.order_card_touse);
        if (tvToUseAmount != null) {
            tvToUseAmount.setVisibility(View.VISIBLE);
        }
    }

    protected void notEnoughToPay() {
        tvOrderDo.setVisibility(View.GONE);
        tvOrderClose.setVisibility(View.GONE);
        tvOrderChargeDo.setVisibility(View.VISIBLE);

        View tvWarn = findViewById(R.id.order_warn_amount);
        if (tvWarn != null) {
            tvWarn.setVisibility(View.VISIBLE);
        }
        View tvToUseAmount = findViewById(R.id.order_card_touse);
        if (tvToUseAmount != null) {
            tvToUseAmount.setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses call this to fetch details. The reply arrives as USER_GET_ORDER_DETAIL_OK or
     * USER_GET_ORDER_DETAIL_FAIL above.
     */
    protected void loadOrderDetail() {
        if (mOrder != null) {
            userLogic.getOrderDetail(mOrder.id);
        }
    }

    protected void fillViewByOrderDetail(OrderDetailResult orderDetailResult) {
    }

    protected void doOrder(Order order, OrderDetailResult orderDetailResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_THIRDPAY && resultCode == RESULT_OK) {
            try {
                // mOrder.id is attached as "orderId". If building that intent throws, the result
                // is still RESULT_OK, only without the id. Other request or result codes leave the
                // screen open.
                setResult(RESULT_OK, new Intent().putExtra("orderId", mOrder.id));
            } catch (Exception e) {
                setResult(RESULT_OK);
            }
            finish();
        }
    }
}
