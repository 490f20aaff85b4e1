package com.renrerix.marriagescoring.lib.tool;

import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device.
 */
public class UniqueIdUtils {
	/**
	 * The ANDROID_ID of the device, which stays the same for this app on this device.
	 */
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
