// Stand-in for the Alipay client SDK's Utils (com.alipay.android.app.util.Utils): only called by the app's unused
// ThirdPayActivity.test(). There is no Alipay client or key on this machine, so the ids are empty and neither
// client is present.
package com.alipay.android.app.util;

import android.content.Context;

public final class Utils {

    public enum NetConnectionType {
        NONE;

        public String getName() {
            return name().toLowerCase();
        }
    }

    private Utils() {
    }

    public static String getClientKey(Context context) {
        return "";
    }

    public static String getClientId(Context context) {
        return "";
    }

    public static String getAlixTid(Context context) {
        return "";
    }

    public static NetConnectionType getNetConnectionType(Context context) {
        return NetConnectionType.NONE;
    }

    public static boolean isExistMsp(Context context) {
        return false;
    }

    public static boolean isExistClient(Context context) {
        return false;
    }
}
