/*
 * Process-wide static key–value store through which one caller puts an object and another later
 * reads it back by key. The map is a plain unsynchronized HashMap.
 */
package com.garratia.easycar.utils;

import java.util.HashMap;

public class PassValueUtil {

    public static final String RESULT = "result";

    private static HashMap<String, Object> values = new HashMap<String, Object>();

    public static void putValue(String key, Object value) {

        values.put(key, value);
    }

    public static Object getValue(String key) {

        return values.get(key);
    }

    public static void clearValue(String key) {

        // Clearing stores null instead of removing the key, so getValue afterwards returns null,
        // the same as for a key that was never put.
        values.put(key, null);
    }

    /**
     * 取出值
     *
     * @param isClear 取完是否清除
     */
    public static Object getValue(String key, boolean isClear) {
        Object object = values.get(key);
        if (isClear) {
            values.put(key, null);
        }
        return object;
    }

}
