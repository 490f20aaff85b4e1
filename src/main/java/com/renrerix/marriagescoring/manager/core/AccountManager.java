package com.renrerix.marriagescoring.manager.core;

import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;

/**
 * The older screens' account: the profile is reloaded from the server after a start or a log-in.
 */
public class AccountManager extends ListenerRegistry {
	private static AccountManager sInstance;

	/** A retest result asks the next screen to go on with the retest; the reader clears it. */
	public static boolean continueRetest;

	public static AccountManager getInstance() {
		if (sInstance == null) {
			sInstance = new AccountManager();
		}
		return sInstance;
	}

	/** Reloads the profile into the stored user on a worker thread. */
	public void refresh() {
		UserInfoViewModel.getInstance().getUserInfoInThread(null);
	}
}
