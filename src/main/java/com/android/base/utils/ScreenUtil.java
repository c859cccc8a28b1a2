/*
 * Stores the display metrics of the Context's resources in a static field when init is called.
 */
package com.android.base.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    private static DisplayMetrics mMetrics;

    public static void init(Context context) {
        mMetrics = context.getResources().getDisplayMetrics();
    }

    private ScreenUtil() {
    }
}
