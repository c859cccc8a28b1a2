/*
 * Static string helpers: null-safe emptiness checks, lowercase hex conversion, and regex
 * validation of phone numbers, licence plates, the chejiahao field and passwords. Every validator
 * returns false for null.
 */
package com.android.base.utils;

import java.util.regex.Pattern;

public class StringUtil {

    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 电话号码：手机号、带或不带区号的固话（可带分机）、400/800 号码 */
    private static final Pattern PHONE = Pattern.compile(
            "^(1[3-9]\\d{9}|(0\\d{2,3}-?)?[1-9]\\d{6,7}(-\\d{1,6})?|[48]00-?\\d{3}-?\\d{4})$");

    /** 车牌：省份简称 + 字母 + 5 位（普通）或 6 位（新能源）字母数字，末位可为挂、学、警、港、澳 */
    private static final Pattern PLATE = Pattern.compile(
            "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼][A-Za-z]"
                    + "([A-Za-z0-9]{4}[A-Za-z0-9挂学警港澳]|[A-Za-z0-9]{6})$");

    /** 车架号：后 6 位字母数字 */
    private static final Pattern CHEJIAHAO = Pattern.compile("^[A-Za-z0-9]{6}$");

    /** 密码：6-16 位字母、数字或英文符号，不含空格 */
    private static final Pattern PASSWORD = Pattern.compile("^[\\x21-\\x7e]{6,16}$");

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isNullOrEmpty(s);
    }

    /**
     * null 返回 ""
     */
    public static String getString(String s) {
        return s == null ? "" : s;
    }

    /**
     * 小写十六进制
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0x0f after the shift discards the sign extension of negative bytes, so
            // (byte) -1 gives "ff" rather than a wrong character.
            sb.append(Character.forDigit((b >> 4) & 0x0f, 16));
            sb.append(Character.forDigit(b & 0x0f, 16));
        }
        return sb.toString();
    }

    public static boolean isMobile(String s) {
        // No trimming is done here, so " 13812345678" with a leading space fails, while
        // isPhoneNumber trims before matching.
        return s != null && MOBILE.matcher(s).matches();
    }

    public static boolean isPhoneNumber(String s) {
        // For example, "010-12345678", "12345678" and "400-123-4567" all match; the trimmed string
        // must match in full.
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isPlate(String s) {
        // Latin letters match in either case through the explicit A-Za-z classes, and no trimming
        // is done.
        return s != null && PLATE.matcher(s).matches();
    }

    public static boolean isChejiahao(String s) {
        return s != null && CHEJIAHAO.matcher(s).matches();
    }

    public static boolean checkPassword(String s) {
        return s != null && PASSWORD.matcher(s).matches();
    }

    private StringUtil() {
    }
}
