// Stands in for ShareSDK's entry class (QQ / Weibo sign-in): one Platform per name, kept for the run.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/**
	 * Empty here, while ShareSDK's initSDK sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
