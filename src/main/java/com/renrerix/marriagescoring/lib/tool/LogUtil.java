package com.renrerix.marriagescoring.lib.tool;

import android.util.Log;

/**
 * Log output of the app.
 */
public class LogUtil {
	private static final String TAG = "MarriageScoring";

	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
