/*
 * Reformats date strings for display. Both public methods go through parse, which returns null for
 * null or unparsable text so each caller can fall back.
 */
package cn.fenritor.android.commonly.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class VeDate {
	private static final String[] WEEKS = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	/** "2024-05-10 08:00(:00)" 取 "08:00"；没有时间部分返回 "" */
	public static String getHHmm(String dateTime) {
		// parse reads only a prefix, so trailing seconds are accepted and ignored, while a date
		// with no time fails and gives an empty string.
		Date date = parse(dateTime, "yyyy-MM-dd HH:mm");
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
	}

	/** "2024-05-08" 显示为 "05月08日"，showWeek 时加星期："05月08日 周三"；无法识别的原样返回 */
	public static String getHotelDate(String date, boolean showWeek) {
		Date d = parse(date, "yyyy-MM-dd");
		if (d == null) {
			return date == null ? "" : date;
		}
		String text = new SimpleDateFormat("MM月dd日", Locale.CHINA).format(d);
		if (showWeek) {
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes WEEKS, which
			// starts at Sunday.
			text = text + " " + WEEKS[c.get(Calendar.DAY_OF_WEEK) - 1];
		}
		return text;
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
