/*
 * Base for order screens: each subclass's layout is nested inside a shared order frame, and the
 * pay and top-up buttons are switched according to the balance. onCreate inflates
 * getContentLayout() into content_layout. initUI binds both buttons to this activity's click
 * handler, and subclasses call enoughToPay or notEnoughToPay once they know the balance.
 */
package com.garratia.easycar.ui.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.ucarknow.R;

public abstract class OrderBaseActivity extends CarBaseActivity {

    protected static final int REQUEST_CODE_THIRDPAY = 1000;
    protected static final int REQUEST_CODE_CHARGE = 1001;

    protected TextView tvOrderDo, tvOrderChargeDo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order);

        LinearLayout llContent = (LinearLayout) this.findViewById(R.id.content_layout);
        // Inflated without a parent, so the content root's own layout parameters are not applied
        // before addView.
        View tbContentView = LayoutInflater.from(this).inflate(getContentLayout(), null);
        llContent.addView(tbContentView);
    }

    protected abstract int getContentLayout();

    @Override
    protected int getLable() {

        return R.string.order;
    }

    @Override
    protected void initUI() {
        super.initUI();

        tvOrderDo = (TextView) findViewById(R.id.order_do);
        tvOrderDo.setOnClickListener(this);

        tvOrderChargeDo = (TextView) findViewById(R.id.order_charge_do);
        tvOrderChargeDo.setOnClickListener(this);

    }

    protected void enoughToPay() {
        tvOrderDo.setVisibility(View.VISIBLE);
        tvOrderChargeDo.setVisibility(View.GONE);

        // The warning and to-use views are looked up on every call and may be missing. The null
        // checks let layouts without them use these methods without crashing.
        View tvWarn = findViewById(R.id.order_warn_amount);
        if (tvWarn != null) {
            tvWarn.setVisibility(View.GONE);
        }
        View tvToUseAmount = findViewById(R.id.order_card_touse);
        if (tvToUseAmount != null) {
            tvToUseAmount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of enoughToPay: only the top-up button and the warning are shown.
     */
    protected void notEnoughToPay() {
        tvOrderDo.setVisibility(View.GONE);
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
}
