/*
 * Sends one broadcast that sets this package's badge count to 0 and names the package's launcher
 * activity. If the package has no launch intent, nothing is sent.
 */
package com.renrerix.marriagescoring.ui.service;

import android.content.Context;
import android.content.Intent;

/**
 * The unread-count badge that some launchers draw on the app icon.
 */
public class BadgeUtil {
	/** Asks the launcher to clear the badge; launchers without badges ignore the broadcast. */
	public static void clearBadgeCount(Context context) {
		// The launch intent supplies the launcher activity's class name, which the broadcast
		// carries.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (launch == null)
			return;
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		// A count of 0 is what clears the badge.
		intent.putExtra("badge_count", 0);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		context.sendBroadcast(intent);
	}
}
