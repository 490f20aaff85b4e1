package com.renrerix.marriagescoring.lib.tool;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates and the server times "yyyy-MM-dd HH:mm:ss", and how the screens show them.
 */
public class DateUtil {
	private static final String DATE = "yyyy-MM-dd";
	private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
	private static final long MINUTE = 60 * 1000L;
	private static final long DAY_MINUTES = 24 * 60;

	/**
	 * The server time as a Date; null for null or text of another form.
	 */
	static Date parse(String time) {
		return time == null ? null : new SimpleDateFormat(DATE_TIME).parse(time, new ParsePosition(0));
	}

	private static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * The day of a "yyyy-MM-dd" date (a time after it is ignored); null when empty or unparsable.
	 */
	public static Calendar formatString(String date) {
		Date day = date == null ? null : new SimpleDateFormat(DATE).parse(date, new ParsePosition(0));
		if (day == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(day);
		return calendar;
	}

	/** "yyyy-MM-dd" */
	public static String formatCalendar(Calendar calendar) {
		return format(DATE, calendar.getTime());
	}

	/** "yyyy-MM-dd HH:mm:ss", the form the server takes. */
	public static String formatCalendarT(Calendar calendar) {
		return format(DATE_TIME, calendar.getTime());
	}

	/**
	 * Calendar days from start to end, whatever the times of day; negative when end is the
	 * earlier day.
	 */
	public static int get2CalendarDaysBetween(Calendar start, Calendar end) {
		return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) (DAY_MINUTES * MINUTE));
	}

	private static long startOfDay(Calendar calendar) {
		Calendar day = (Calendar) calendar.clone();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTimeInMillis();
	}

	/**
	 * Whole years from birth to now, i.e. the age.
	 */
	public static int get2CalendarYearsBetween(Calendar birth, Calendar now) {
		int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
			years--;
		}
		return years;
	}

	/**
	 * "刚刚", "n分钟前", "n小时前" within a day, else the date "yyyy-MM-dd". Text of another form is
	 * shown as it is.
	 */
	public static String getShowTime(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long minutes = minutesAgo(date);
		return minutes < DAY_MINUTES ? withinDay(minutes) : format(DATE, date);
	}

	/**
	 * Like getShowTime, but an older time is counted in days: "n天前".
	 */
	public static String getShowTimeLone(String time) {
		Date date = parse(time);
		if (date == null) {
			return time;
		}
		long minutes = minutesAgo(date);
		return minutes < DAY_MINUTES ? withinDay(minutes) : minutes / DAY_MINUTES + "天前";
	}

	private static long minutesAgo(Date date) {
		return (System.currentTimeMillis() - date.getTime()) / MINUTE;
	}

	private static String withinDay(long minutes) {
		if (minutes < 1) {
			return "刚刚";
		}
		return minutes < 60 ? minutes + "分钟前" : minutes / 60 + "小时前";
	}

	/** "MM-dd HH:mm" */
	public static String getShowMounthDayHourMinute(String time) {
		Date date = parse(time);
		return date == null ? time : format("MM-dd HH:mm", date);
	}

	/** "yyyy-MM-dd HH:mm" */
	public static String getShowYearMonthDayTimeHourMinute(String time) {
		Date date = parse(time);
		return date == null ? time : format("yyyy-MM-dd HH:mm", date);
	}

	/**
	 * True when later is at least five minutes after earlier.
	 */
	public static boolean is2Time5MinutesLater(String earlier, String later) {
		Date from = parse(earlier);
		Date to = parse(later);
		return from != null && to != null && to.getTime() - from.getTime() >= 5 * MINUTE;
	}

	public static boolean isToday(String time) {
		Date date = parse(time);
		return date != null && format(DATE, date).equals(format(DATE, new Date()));
	}
}
