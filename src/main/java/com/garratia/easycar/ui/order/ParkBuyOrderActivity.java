/*
 * Shows a coupon product from the "product" extra and pays for it on ThirdPayActivity. When the
 * user is logged in, tapping order_do first creates an order with buyQuan. The BUY_QUAN_OK reply
 * stores the order id and opens the pay screen with that id and the sale price. The stored id is
 * reused on later taps, so a second tap goes straight to payment instead of buying again. The pay
 * screen's OK or cancel result is passed back to the caller, and this screen closes.
 */
package com.garratia.easycar.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garratia.easycar.api.model.QuanBuyResult;
import com.garratia.easycar.api.model.QuanProduct;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.buy.IBuyLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.ucarknow.R;

public class ParkBuyOrderActivity extends OrderBaseActivity {

    private IBuyLogic buyLogic;

    private TextView tvOrderId, tvOrderName, tvOrderAmount;
    private QuanProduct product;

    /**
     * Set only from a BUY_QUAN_OK reply, and kept for the life of this screen.
     */
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        product = (QuanProduct) getIntent().getSerializableExtra("product");
        initUI();
        initData();
    }

    @Override
    protected void initLogics() {
        buyLogic = getLogicByInterfaceClass(IBuyLogic.class);
    }

    @Override
    protected int getContentLayout() {
        return R.layout.layout_order_park_buy;
    }

    @Override
    protected void initUI() {
        super.initUI();

        tvOrderId = (TextView) findViewById(R.id.order_id);
        tvOrderName = (TextView) findViewById(R.id.order_title);
        tvOrderAmount = (TextView) findViewById(R.id.order_pay_amount);
    }

    private void initData() {
        if (product != null) {
            tvOrderId.setText(product.id);
            tvOrderName.setText(product.name);
            tvOrderAmount.setText(DataFormatter.formatWithMoney(this, product.salePrice, false));
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);

        switch (msg.what) {
            // coupon order created
            case LogicMsg.Buy.BUY_QUAN_OK:
                QuanBuyResult buyResult = (QuanBuyResult) msg.obj;
                // A null reply is treated as a failure and no id is stored, so the next tap tries
                // to buy again.
                if (buyResult != null) {
                    orderId = buyResult.orderid;
                    toAliPay(orderId);
                } else {
                    showToast(R.string.order_create_error);
                }
                break;
            // coupon order creation failed
            case LogicMsg.Buy.BUY_QUAN_FAIL:
                showToast(R.string.order_create_error);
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
                doCreateOrder();
                break;

            case R.id.back:
                finish();
                break;

            default:
                break;
        }
    }

    private void doCreateOrder() {
        // Both checks must pass; otherwise the tap starts nothing here.
        if (checkLogin() && product != null) {
            if (TextUtils.isEmpty(orderId)) {
                buyLogic.buyQuan(product.id);
            } else {
                toAliPay(orderId);
            }
        }
    }

    private void toAliPay(String orderId) {
        // An empty id opens nothing. product is non-null at this point, because both buyQuan and
        // the stored id are reached only after the product check in doCreateOrder.
        if (!TextUtils.isEmpty(orderId)) {
            Intent intent = new Intent(this, ThirdPayActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("orderAmount", product.salePrice);
            startActivityForResult(intent, REQUEST_CODE_THIRDPAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code from the pay screen leaves this screen open with its order id
        // kept, so the user can tap to pay again.
        if (requestCode == REQUEST_CODE_THIRDPAY) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == RESULT_CANCELED) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }
}
