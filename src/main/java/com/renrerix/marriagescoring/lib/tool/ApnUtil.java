/*
 * Asks ConnectivityManager for the active network and reports false when there is none or it is
 * not connected.
 */
package com.renrerix.marriagescoring.lib.tool;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class ApnUtil {
	/**
	 * True when the active network (Wi-Fi or mobile) is connected.
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
