/*
 * Shows one store offer passed as the "sale" extra and lets a logged-in user scan a code from this
 * screen. onCreate asks IUserLogic for the account data, then builds the views and fills them from
 * the sale; the reply arrives later through handleStateMessage and fills the tvPriceDaijin text
 * with the ticket balance. A scan opens CaptureActivity, and onActivityResult URL-decodes the
 * returned text and sends results starting with "003" to WashPayOrderActivity as a parsed
 * WashCreateOrderInput.
 */
package com.garratia.easycar.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.itguy.zxingportrait.CaptureActivity;

import com.android.base.utils.Logger;
import com.garratia.easycar.api.model.AccountsResult;
import com.garratia.easycar.api.model.Sale;
import com.garratia.easycar.api.model.WashCreateOrderInput;
import com.garratia.easycar.common.LogicMsg;
import com.garratia.easycar.logic.user.IUserLogic;
import com.garratia.easycar.logic.util.DataFormatter;
import com.garratia.easycar.ui.base.CarBaseActivity;
import com.garratia.easycar.ui.order.WashPayOrderActivity;
import com.garratia.ucarknow.R;

import java.net.URLDecoder;

/**
 * 
 * 门店优惠详情
 * 
 */
public class StoreSaleDetailActivity extends CarBaseActivity {
    private IUserLogic userLogic;
    private static final int REQUEST_CODE_SCAN = 1000;
    private Sale sale;
    private TextView tvName;
    private TextView tvPriceOld;
    private TextView tvPriceNew;
    private TextView tvPriceDaijin;
    private TextView tvDesc1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_sale_detail);
        sale = (Sale) getIntent().getSerializableExtra("sale");
        // 请求账户信息
        userLogic.getAccounts();
        initUI();
        initData();
    }

    @Override
    protected void initLogics() {
        userLogic = getLogicByInterfaceClass(IUserLogic.class);
    }

    @Override
    protected int getLable() {
        return R.string.store;
    }

    @Override
    protected void initUI() {
        super.initUI();
        tvName = (TextView) findViewById(R.id.sale_name);
        tvPriceOld = (TextView) findViewById(R.id.sale_price_old);
        tvPriceNew = (TextView) findViewById(R.id.sale_price_new);
        tvPriceDaijin = (TextView) findViewById(R.id.sale_price_daijin);
        findViewById(R.id.order_scan).setOnClickListener(this);
        tvDesc1 = (TextView) findViewById(R.id.sale_detail_desc1);
    }

    private void initData() {
        // With no "sale" extra, the views keep their layout defaults.
        if (sale != null) {
            tvName.setText(sale.name);
            tvPriceOld.setText(DataFormatter.formatWithYuan(this, sale.salePrice, false));
            // A discount of exactly "0" is shown bare; any other value, such as "5", gets a minus
            // sign in front of formatWithYuan's output.
            if ("0".equals(sale.ticketDiscount)) {
                tvPriceNew.setText(sale.ticketDiscount);
            } else {
                tvPriceNew.setText("-" + DataFormatter.formatWithYuan(this, sale.ticketDiscount, false));
            }
            tvDesc1.setText(sale.body);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        // 扫码优惠订单
        case R.id.order_scan:
            // When checkLogin() is false, the scanner does not open.
            if (checkLogin()) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SCAN);
            }
            break;
        case R.id.back:
            finish();
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any OK result is treated as a scan whose extras must
        // hold a "result" string.
        if (resultCode == RESULT_OK) {
            String s = (String) data.getExtras().get("result");
            try {
                // Decoding as UTF-8 turns percent escapes back into characters; a malformed escape
                // or a null string throws and ends in the catch below.
                String result = URLDecoder.decode(s, "utf-8");
                Logger.d("scan", "result: " + result);
                if (!TextUtils.isEmpty(result)) {
                    // Only the "003" prefix leads anywhere: its text goes to
                    // WashCreateOrderInput.parse; other non-empty results show nothing.
                    if (result.startsWith("003")) {
                        // 门店洗车
                        WashCreateOrderInput input = WashCreateOrderInput.parse(result);
                        // If parse gives null, no screen opens and no message is shown.
                        if (input != null) {
                            Intent intent = new Intent(this, WashPayOrderActivity.class);
                            intent.putExtra("washInput", input);
                            startActivity(intent);
                        }
                    } else if (result.startsWith("005")) {
                        // 门店优惠
                    }
                } else {
                    showToast(R.string.main_scan_error);
                }
            } catch (Exception e) {
                // Any failure while decoding or parsing shows the same scan-error toast as an
                // empty result.
                showToast(R.string.main_scan_error);
            }
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Any exception thrown while handling a message, for example when body.details is null, is
        // caught and ignored, so the text stays as it was.
        try {
            switch (msg.what) {
            // 获取账户信息成功
            case LogicMsg.User.USER_GET_ACCOUNTS_OK:
                AccountsResult body = (AccountsResult) msg.obj;
                if (body != null) {
                    // Puts the formatted ticket balance from the account details into the
                    // store_detail_sale_daijin_format string.
                    tvPriceDaijin.setText(String.format(getString(R.string.store_detail_sale_daijin_format),
                            DataFormatter.formatWithYuan(this, body.details.ticketBalance, false)));
                }
                break;
            }
        } catch (Exception e) {

        }
    }
}
