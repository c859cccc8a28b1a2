/*
 * Static helpers that turn server amounts, dates and minute counts into display strings. The money
 * helpers build on formatMoney and can prefix a minus sign. The date helpers share formatDate with
 * different output patterns.
 */
package com.garratia.easycar.logic.util;

import android.content.Context;

import com.android.base.utils.DateTimeUtils;
import com.garratia.ucarknow.R;

import java.util.Date;
import java.util.Locale;

/**
 * 金额与日期的显示格式。金额保留两位小数；服务器日期为 "yyyy-MM-dd HH:mm:ss"（或 "yyyy-MM-dd"），
 * 无法解析的值原样返回，null 返回 ""。
 */
public class DataFormatter {

	/** 12.5 → "12.50" */
	public static String formatMoney(double money) {
		// Locale.US keeps the decimal separator a dot regardless of the device locale.
		return String.format(Locale.US, "%.2f", money);
	}

	/** "12.5" → "12.50"，不是数字时原样返回 */
	public static String formatMoney(String money) {
		if (money == null) {
			return "";
		}
		try {
			// Trimming first lets " 8 " parse as 8 and give "8.00".
			return formatMoney(Double.parseDouble(money.trim()));
		} catch (NumberFormatException e) {
			return money;
		}
	}

	/** 12.5 → "￥12.50"，negative 时为 "-￥12.50" */
	public static String formatWithMoney(Context context, double money, boolean negative) {
		// The amount is formatted here and again in the string overload, with the same text both
		// times: 12.5 gives "12.50", then "12.50" again.
		return formatWithMoney(context, formatMoney(money), negative);
	}

	public static String formatWithMoney(Context context, String money, boolean negative) {
		// A null amount becomes "" before it is put into the format string.
		return (negative ? "-" : "") + context.getString(R.string.format_money, formatMoney(money));
	}

	/** 12.5 → "12.50元"，negative 时为 "-12.50元" */
	public static String formatWithYuan(Context context, double money, boolean negative) {
		return formatWithYuan(context, formatMoney(money), negative);
	}

	public static String formatWithYuan(Context context, String money, boolean negative) {
		return (negative ? "-" : "") + context.getString(R.string.format_yuan, formatMoney(money));
	}

	/** "2015-03-08 14:05:00" → "2015-03-08" */
	public static String formatDateyyyyMMdd(String date) {
		return formatDate(date, "yyyy-MM-dd");
	}

	/** "2015-03-08 14:05:00" → "2015-03-08 14:05" */
	public static String formatDateyyyyMMddHHmm(String date) {
		return formatDate(date, "yyyy-MM-dd HH:mm");
	}

	/** "2015-03-08 14:05:00" → "03月08日" */
	public static String formatDateYueRi(String date) {
		return formatDate(date, "MM月dd日");
	}

	/** 65 → "1小时5分钟"，45 → "45分钟" */
	public static String formatMin(int min) {
		if (min < 60) {
			return min + "分钟";
		}
		// For example, 120 gives "2小时0分钟"; values below 60, including negatives, take the
		// minutes-only branch.
		return (min / 60) + "小时" + (min % 60) + "分钟";
	}

	private static String formatDate(String date, String pattern) {
		if (date == null) {
			return "";
		}
		// Tries the full date-time form first, then the date-only form, so a value without a time
		// part still formats.
		Date d = DateTimeUtils.parseDateTime(date);
		if (d == null) {
			d = DateTimeUtils.parseDate(date);
		}
		return d == null ? date : DateTimeUtils.formatDate(d, pattern);
	}

	private DataFormatter() {
	}
}
