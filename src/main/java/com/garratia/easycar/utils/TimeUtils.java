/*
 * Checks whether a date-time string falls within a daily time window. It parses the string with
 * the shared pattern and compares the result as minutes since midnight.
 */
package com.garratia.easycar.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

	public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	static SimpleDateFormat jisuan_day = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	static SimpleDateFormat unique_formater = new SimpleDateFormat("yyyyMMddHHmmss");
	static SimpleDateFormat day = new SimpleDateFormat("dd");
	static SimpleDateFormat month = new SimpleDateFormat("MM");
	static SimpleDateFormat year = new SimpleDateFormat("yyyy");
	static SimpleDateFormat hour = new SimpleDateFormat("HH");
	static SimpleDateFormat minute = new SimpleDateFormat("mm");

	/**
	 * 判断当前时间是否 处在7:00~22:30之间 注意时间是否 是 yyyy-MM-dd HH:mm:ss格式
	 * 
	 */
	public static boolean isworking(String current_time) {
		Date current = null;
		try {
			current = dateTimeFormat.parse(current_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The hour and minute are formatted as separate strings and parsed back into integers to
		// build the minute of day.
		String current_house = hour.format(current);
		String current_minute = minute.format(current);
		// Minutes since midnight must lie between 420 and 1350 inclusive. For example, 07:00 gives
		// 420 and passes, while 22:31 gives 1351 and fails.
		if (Integer.parseInt(current_house) * 60 + Integer.parseInt(current_minute) <= 22 * 60 + 5 * 6
				&& Integer.parseInt(current_house) * 60 + Integer.parseInt(current_minute) >= 60 * 7) {
			return true;
		} else {
			return false;
		}
	}

}
