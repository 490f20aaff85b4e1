package com.renrerix.marriagescoring.lib.tool;

import java.util.Calendar;
import java.util.Date;

/**
 * The device time and durations.
 */
public class UtilTime {
	/**
	 * Now as "yyyy-MM-dd HH:mm:ss".
	 */
	public static String getThisDateTime() {
		return DateUtil.formatCalendarT(Calendar.getInstance());
	}

	/**
	 * True when the server time lies less than 24 hours back.
	 */
	public static boolean isBetween24Hour(String time) {
		Date date = DateUtil.parse(time);
		return date != null && System.currentTimeMillis() - date.getTime() < 24 * 60 * 60 * 1000L;
	}

	/**
	 * Seconds as "hh:mm:ss", e.g. 180 gives "00:03:00".
	 */
	public static String sec_hhmmss(int seconds) {
		return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
	}
}
