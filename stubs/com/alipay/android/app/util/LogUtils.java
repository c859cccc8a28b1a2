// Stand-in for the Alipay SDK's log helper (com.alipay.android.app.util.LogUtils): debug lines go to android.util.Log.
package com.alipay.android.app.util;

import android.util.Log;

public class LogUtils {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
