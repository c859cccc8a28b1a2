// Stand-in for the Alipay client SDK's AliPay (com.alipay.android.app.sdk.AliPay): billing, so no payment is made
// here. pay answers the result string the app parses, "resultStatus={...};memo={...};result={...}", with status
// 6001 (cancelled by the user), unless a test's own call to answerPaidForTests(true) has set it to answer 9000
// (paid). PayTask answers through this class too.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

    private static volatile boolean answerPaid;

    public AliPay(Activity activity, Handler handler) {
    }

    /** For tests only: true makes AliPay.pay and PayTask.pay answer paid (9000), false unpaid again. */
    public static void answerPaidForTests(boolean paid) {
        answerPaid = paid;
    }

    /**
     * Returns at once, whereas the SDK's pay blocks until its payment screen closes.
     */
    public String pay(String orderInfo) {
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
