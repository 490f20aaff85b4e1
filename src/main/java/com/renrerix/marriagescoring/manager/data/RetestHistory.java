/*
 * Static helpers over SessionManager's key-value store. They hold the first-evaluation and retest
 * flags, plus one key per test title holding a "year-week" label for the last week it was taken.
 */
package com.renrerix.marriagescoring.manager.data;

import java.util.Calendar;

/**
 * The user's evaluations and retests on this device: whether the first evaluation was done,
 * whether a retest waits for the next result, and the tests taken this week (by title).
 */
public class RetestHistory {

	public static boolean hasDoneFirstEvaluation() {
		return SessionManager.getBoolean("firstEvaluation");
	}

	public static void setFirstEvaluationDone() {
		SessionManager.putBoolean("firstEvaluation", true);
	}

	/** Set once an evaluation result was left: the next one offers a retest first. */
	public static boolean hasPendingRetest() {
		return SessionManager.getBoolean("retestFlag");
	}

	public static void setRetestFlag(boolean pending) {
		SessionManager.putBoolean("retestFlag", pending);
	}

	/** Counts one take of the test in this week. */
	public static void increase(String test) {
		// Overwrites the key with this week's label rather than counting. Several calls in one
		// week leave the same value; in week 15 the label is the year followed by "-15".
		SessionManager.putString("testedWeek_" + test, thisWeek());
	}

	public static boolean isTestedThisWeek(String test) {
		// A missing key gives null, and equals(null) is false, so a test never taken reads as not
		// taken this week.
		return thisWeek().equals(SessionManager.getString("testedWeek_" + test, null));
	}

	/** A test is retested once a week. */
	public static boolean isLimitReached(String test) {
		return isTestedThisWeek(test);
	}

	private static String thisWeek() {
		Calendar now = Calendar.getInstance();
		// Uses the default time zone and locale, so where one week ends and the next begins
		// follows the device's calendar settings.
		return now.get(Calendar.YEAR) + "-" + now.get(Calendar.WEEK_OF_YEAR);
	}
}
