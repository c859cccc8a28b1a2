package com.android.base.utils;

import android.os.Build;

/**
 * 系统工具类
 */
public class OSUtil {

    /**
     * Android 系统的 Sdk 版本号
     */
    public static int getSDKVersion() {
        // API level as an int, for example 21 for Android 5.0.
        return Build.VERSION.SDK_INT;
    }


}
