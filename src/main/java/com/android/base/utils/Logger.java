/*
 * Static logging facade that forwards to android.util.Log only when the level reaches the minimum
 * held in mLevel.
 */
package com.android.base.utils;

import android.util.Log;

/**
 * 日志输出，级别与 android.util.Log 相同（3 为 DEBUG）。
 */
public class Logger {

    private static int mLevel = Log.DEBUG;

    public static boolean isLoggable(int level) {
        // With the default DEBUG minimum, VERBOSE messages are dropped.
        return level >= mLevel;
    }

    public static void d(String tag, String msg) {
        if (isLoggable(Log.DEBUG)) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable tr) {
        if (isLoggable(Log.ERROR)) {
            Log.e(tag, String.valueOf(tr), tr);
        }
    }

    private Logger() {
    }
}
