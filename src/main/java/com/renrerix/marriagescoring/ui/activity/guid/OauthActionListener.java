/*
 * Receives the result of a third-party sign-in through the ShareSDK listener callbacks. On
 * completion it reads the user id from the platform's stored data and asks LoginActivity to log in
 * with that id and the platform name given at construction. On error or cancel it clears the
 * waiting platform.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * The outcome of a QQ or Weibo sign-in started on the log-in screen: a signed-in uid logs in, a
 * failed or cancelled one is forgotten.
 */
class OauthActionListener implements PlatformActionListener {
	private final LoginActivity activity;
	private final String platformName;

	OauthActionListener(LoginActivity activity, String platformName) {
		this.activity = activity;
		this.platformName = platformName;
	}

	@Override
	public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
		// The login request is started through runOnUiThread, which posts it to the activity's
		// main thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				LoginActivity.requestOauthLogin(activity, platform.getDb().getUserId(), platformName);
			}
		});
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		LoginActivity.clearPendingPlatform(activity);
	}

	@Override
	public void onCancel(Platform platform, int action) {
		LoginActivity.clearPendingPlatform(activity);
	}
}
