// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): billing, so no payment is made here; pay
// answers as the AliPay stand-in does (unpaid, status 6001, unless a test has called
// AliPay.answerPaidForTests(true)).
package com.alipay.sdk.app;

import android.app.Activity;

import com.alipay.android.app.sdk.AliPay;

public class PayTask {

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo) {
        return new AliPay(activity, null).pay(orderInfo);
    }
}
