package com.android.base.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间日期工具类
 */
public class DateTimeUtils {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static final String DATE_FORMAT_COMPACT = "yyyyMMdd";

	/**
	 * The single S prints milliseconds unpadded, so length varies: 5 ms gives "5", 123 ms gives
	 * "123".
	 */
	public static final String DATETIME_FORMAT_COMPACT = "yyyyMMddHHmmssS";


	/**
	 * 时间日期格式化 DateTimeUtils.formatDate(date, DateTimeUtils.DATE_FORMAT)
	 *
	 * @param date Java Date 对象.
	 * @param formatString 时间日期格式化字符串
	 * @return 格式化后的时间字符串
	 */
	public static String formatDate(Date date, String formatString) {
		// A new SimpleDateFormat on every call, since one instance is not safe to share between
		// threads. Locale.CHINA keeps output independent of the device locale. A null date gives
		// null.
		return date == null ? null : new SimpleDateFormat(formatString,Locale.CHINA).format(date);
	}

	/**
	 * 日期格式化 yyyy-MM-dd
	 *
	 * @param date Java Date 对象.
	 * @return 格式化后的日期字符串
	 */
	public static String formatDate(Date date) {
		return formatDate(date, DATE_FORMAT);
	}

	/**
	 * 日期格式化 yyyy-MM-dd HH:mm:ss
	 *
	 * @param datetime Java Date 对象.
	 * @return 格式化后的日期时间字符串
	 */
	public static String formatDateTime(Date datetime) {
		return formatDate(datetime, DATETIME_FORMAT);
	}


	/**
	 * 解析时间日期字符串 DateTimeUtils.parseDate(date, DateTimeUtils.DATE_FORMAT)
	 *
	 * @param datestr 时间日期字符串
	 * @param formatString 时间日期格式化字符串
	 * @return 格式化后的 java.util.Date 实例
	 */
	public static Date parseDate(String datestr, String formatString) {
		Date result = null;
		// Null, empty or whitespace-only input gives null, and so does any parse failure; nothing
		// is thrown.
		if (datestr != null && !datestr.trim().equals("")) {

			SimpleDateFormat format = new SimpleDateFormat(formatString,Locale.CHINA);

			try {
				result = format.parse(datestr);
			} catch (Exception e) {
			}

		}
		return result;
	}

	/**
	 * 日期解析 yyyy-MM-dd
	 *
	 * @param datestr 日期字符串
	 * @return 格式化后的 java.util.Date 实例
	 */
	public static Date parseDate(String datestr) {
		return parseDate(datestr, DATE_FORMAT);
	}

	/**
	 * 日期时间解析 yyyy-MM-dd HH:mm:ss
	 *
	 * @param datetimestr 日期时间字符串
	 * @return 格式化后的 java.util.Date 实例
	 */
	public static Date parseDateTime(String datetimestr) {
		return parseDate(datetimestr, DATETIME_FORMAT);
	}

	/**
	 * 重置当日时间到当天00:00:00
	 * @param calendar 表示的Calendar实例
	 */
	public static void toDayBegin(Calendar calendar) {
		// A null calendar only prints a stack trace here; nothing is thrown to the caller.
		try {
			calendar.set(Calendar.HOUR_OF_DAY, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 重置当日时间到当天23:59:59
	 * @param calendar 表示的Calendar实例
	 */
	public static void toDayEnd(Calendar calendar) {
		try {
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			calendar.set(Calendar.MILLISECOND, 999);
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * 将毫秒数转换为 时:分:秒 的表现形式。
	 * @param millis 表示的时间
	 * @return 转换后的 时间字符串。
	 */
	public static String formatMillisToHMS(long millis) {
		SimpleDateFormat fmt = new SimpleDateFormat("mm:ss");
		// GMT makes millis read as a duration, so 3,725,000 ms gives "01:02:05". The hours are
		// counted whole, so 25 hours gives "25:00:00".
		fmt.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return String.format(Locale.US, "%02d:", millis / 3600000) + fmt.format(millis);
	}


}
