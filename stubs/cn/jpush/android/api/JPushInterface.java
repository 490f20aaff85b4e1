// Stands in for the JPush push SDK's JPushInterface: no push service is reached. It keeps the
// stopped state and a registration id made on this device, as the real SDK reports them.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
	/** Broadcast the push service sends for a custom message, with the extras below. */
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static boolean stopped;
	private static String registrationId;

	/**
	 * This does nothing here, unlike JPush, which starts its push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}

	/** The id the push service knows this device by; made once, here, on first use. */
	public static synchronized String getRegistrationID(Context context) {
		if (registrationId == null)
			registrationId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		return registrationId;
	}
}
