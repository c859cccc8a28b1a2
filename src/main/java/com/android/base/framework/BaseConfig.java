/*
 * Static wrapper over one private SharedPreferences file, giving typed reads and writes of string,
 * long and boolean values by key.
 */
package com.android.base.framework;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置项，保存在 SharedPreferences 中。使用前须先调用 init(Context)。
 */
public class BaseConfig {

    private static final String PREFS_NAME = "base_config";

    private static SharedPreferences mPrefs;

    public static void init(Context context) {
        // Taking the application context keeps the static field from holding on to an Activity
        // that was passed in.
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未保存时返回 null
     */
    public static String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public static long getLong(String key) {
        // A key that was never stored reads as 0.
        return mPrefs.getLong(key, 0L);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return mPrefs.getBoolean(key, defValue);
    }

    /**
     * value 为 null 时删除该项
     */
    public static void setValue(String key, String value) {
        if (value == null) {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a read that follows already sees the change.
            mPrefs.edit().remove(key).apply();
        } else {
            mPrefs.edit().putString(key, value).apply();
        }
    }

    public static void setValue(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    public static void setValue(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
