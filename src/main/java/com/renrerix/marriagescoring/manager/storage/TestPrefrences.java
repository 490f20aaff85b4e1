/*
 * Per-user BasePreferences file, named testinfo_ plus the user id. It holds the taken test ids as
 * one comma-delimited string, the test tile order, and several last-seen time strings. One static
 * instance backs every static accessor.
 */
package com.renrerix.marriagescoring.manager.storage;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.database.BasePreferences;

/**
 * Per-user test state: the tests taken, the tile order, and the time of the newest item seen of
 * each kind, which the unread polling of TipViewModel sends to the server.
 */
public class TestPrefrences extends BasePreferences {
	static TestPrefrences sUserPrefrences = new TestPrefrences();

	protected TestPrefrences() {
		super(MarryApplication.sApplicationContext);
	}

	@Override
	protected String getFileName() {
		// Concatenation turns a null user id into the name testinfo_null.
		return "testinfo_" + UserPrefrences.getUserId();
	}

	/** Whether the test was taken under the current role (the ids are kept as ",id1,id2,"). */
	public static boolean isTested(String testId) {
		// The commas on both sides make the match exact. With ",3,12," stored, test 12 matches
		// ",12,", while test 1 or 2 does not.
		return sUserPrefrences.getStringValue("tested", ",").contains("," + testId + ",");
	}

	public static void setTested(String testId) {
		if (!isTested(testId)) {
			// Appends the id and a trailing comma, so ",3," becomes ",3,12,". The isTested check
			// keeps an id from being added twice.
			sUserPrefrences.setStringValue("tested", sUserPrefrences.getStringValue("tested", ",") + testId + ",");
		}
	}

	/** false forgets the tests taken, as after a change of role. */
	public static void setUserTested(boolean tested) {
		if (!tested) {
			// Resets to a single comma, the same value as the default, so isTested is false for
			// every id; passing true changes nothing.
			sUserPrefrences.setStringValue("tested", ",");
		}
	}

	/** The order of the test tiles, comma-separated indexes. */
	public static String getTestRank() {
		// Default when never set: eight tiles in index order.
		return sUserPrefrences.getStringValue("testRank", "0,1,2,3,4,5,6,7");
	}

	public static void setTestRank(String[] rank) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < rank.length; i++) {
			// Joins with commas and no trailing one: {"2","0","1"} becomes "2,0,1".
			builder.append(i == 0 ? "" : ",").append(rank[i]);
		}
		sUserPrefrences.setStringValue("testRank", builder.toString());
	}

	public static String getConsultTime() {
		return sUserPrefrences.getStringValue("consultTime", "");
	}

	public static void setConsultTime(String time) {
		// Written as given, without the newer-only check that setNewer applies.
		sUserPrefrences.setStringValue("consultTime", time);
	}

	public static String getHelpChoiceTime() {
		return sUserPrefrences.getStringValue("helpChoiceTime", "");
	}

	public static void setHelpChoiceTime(String time) {
		sUserPrefrences.setStringValue("helpChoiceTime", time);
	}

	public static String getLoneTime() {
		return sUserPrefrences.getStringValue("loneTime", "");
	}

	public static void setLoneTime(String time) {
		sUserPrefrences.setStringValue("loneTime", time);
	}

	/** The newest comment seen on my tests. */
	public static String getTestCommentTime() {
		return sUserPrefrences.getStringValue("testCommentTime", "");
	}

	public static void setTestCommentTime(String testId, String time) {
		// Goes through setNewer, so an older time never replaces a newer one.
		setNewer("testCommentTime", time);
	}

	/** The newest reply to me seen in test comments. */
	public static String getForUserTestCommentTime() {
		return sUserPrefrences.getStringValue("forUserTestCommentTime", "");
	}

	public static void setForUserTestCommentTime(String testId, String time) {
		setNewer("forUserTestCommentTime", time);
	}

	private static void setNewer(String key, String time) {
		// Compares strings lexicographically, which matches time order only when all times share
		// one fixed-width format such as yyyy-MM-dd HH:mm:ss. A null time is ignored, and the
		// first non-empty time is always stored.
		if (time != null && time.compareTo(sUserPrefrences.getStringValue(key, "")) > 0) {
			sUserPrefrences.setStringValue(key, time);
		}
	}
}
