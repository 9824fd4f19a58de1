/*
 * Parses and formats year-month and date strings with a fresh SimpleDateFormat in a Chinese locale
 * for each call, and answers month shifts, days-in-month and weekday questions from a Calendar.
 * Input that cannot be parsed is logged, and the current date and time is used in its place.
 */
package com.bravalor.hsh.anyouphone.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 考勤日历用的日期计算。年月写作 "yyyy-MM"，日期写作 "yyyy-MM-dd"（日可以只有一位）。
 */
public class MyDateUtil {

	private static final String YEAR_MONTH = "yyyy-MM";
	private static final String DATE = "yyyy-MM-dd";

	private static Calendar parse(String date, String pattern) {
		Calendar calendar = Calendar.getInstance();
		try {
			// On a parse failure the calendar keeps the current time, so callers get today's
			// values instead of an error.
			calendar.setTime(new SimpleDateFormat(pattern, Locale.CHINA).parse(date));
		} catch (ParseException e) {
			LogUtils.PST(e);
		}
		return calendar;
	}

	private static String format(Calendar calendar, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(calendar.getTime());
	}

	/** 当前年月 */
	public static String getCurrentYearMonth() {
		return format(Calendar.getInstance(), YEAR_MONTH);
	}

	/** yearMonth 之前第n个月 */
	public static String getLastMonth(String yearMonth, int n) {
		return getAfterMonth(yearMonth, -n);
	}

	/** yearMonth 之后第n个月 */
	public static String getAfterMonth(String yearMonth, int n) {
		Calendar calendar = parse(yearMonth, YEAR_MONTH);
		// Calendar.add carries across years: '2015-01' with n = -1 gives '2014-12'.
		calendar.add(Calendar.MONTH, n);
		return format(calendar, YEAR_MONTH);
	}

	/** 日期时间 "yyyy-MM-dd HH:mm:ss" 中的日 */
	public static int getDay(String datetime) {
		// parse(String) stops after the date part, so the time in '2015-03-03 12:30:45' is ignored
		// and 3 is returned.
		return parse(datetime, DATE).get(Calendar.DAY_OF_MONTH);
	}

	/** 今天的日期，withTime 时带上时分秒 */
	public static String getCurrent(boolean withTime) {
		return new SimpleDateFormat(withTime ? DATE + " HH:mm:ss" : DATE, Locale.CHINA).format(new Date());
	}

	/** date 所在月的天数 */
	public static int getMonthDay(String date) {
		return parse(date, DATE).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** date 上一个月的天数 */
	public static int getLastMonthDay(String date) {
		Calendar calendar = parse(date, DATE);
		// Going to day 1 before stepping back makes the step land in the previous month; from
		// '2015-03-31' this gives February 2015, so 28.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.add(Calendar.MONTH, -1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** date 所在月第day天是星期几：0 星期日 … 6 星期六 */
	public static int getWeekdayOfDateTime(String date, int day) {
		Calendar calendar = parse(date, DATE);
		// Calendar is lenient by default, so a day past the month's end rolls into the next month.
		calendar.set(Calendar.DAY_OF_MONTH, day);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
		return calendar.get(Calendar.DAY_OF_WEEK) - 1;
	}
}
