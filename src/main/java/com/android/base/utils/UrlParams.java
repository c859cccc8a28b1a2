/*
 * Builds a GET query string step by step: each add appends one encoded key=value pair, and
 * toString returns the text built so far.
 */
package com.android.base.utils;

import java.io.UnsupportedEncodingException;

/**
 * 拼接 GET 参数："?a=1&b=2"，没有参数时为 ""。null 值不加入。
 * 字母、数字、-_.~ 以及已编码值中的 % 和 + 原样保留（调用方可先自行编码），其余字符按 UTF-8 编码。
 */
public class UrlParams {

    private final StringBuilder mParams = new StringBuilder();

    public UrlParams add(String key, String value) {
        if (key != null && value != null) {
            // After a first pair, add("b", "x y") appends "&b=x%20y"; the space is outside the
            // kept set and becomes %20.
            mParams.append(mParams.length() == 0 ? '?' : '&').append(encode(key)).append('=').append(encode(value));
        }
        return this;
    }

    public UrlParams add(String key, int value) {
        return add(key, String.valueOf(value));
    }

    private static String encode(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || "-_.~%+".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                // A surrogate pair is encoded as one code point: an emoji spans two chars, becomes
                // four %XX bytes, and i skips past both chars.
                int end = Character.isHighSurrogate(c) && i + 1 < s.length() ? i + 2 : i + 1;
                try {
                    for (byte b : s.substring(i, end).getBytes("UTF-8")) {
                        // Each UTF-8 byte becomes %XX with uppercase hex, so "中" yields
                        // "%E4%B8%AD".
                        sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0x0f, 16)))
                                .append(Character.toUpperCase(Character.forDigit(b & 0x0f, 16)));
                    }
                } catch (UnsupportedEncodingException e) {
                    sb.append(c);
                }
                i = end - 1;
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return mParams.toString();
    }
}
