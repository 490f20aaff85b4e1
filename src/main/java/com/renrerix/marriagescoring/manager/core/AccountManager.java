/*
 * Shared account object for the older screens. Profile reloads go to UserInfoViewModel, while the
 * coin total is loaded here with a ThreadWork: the fetch runs off the main thread and the result
 * is handled on it. continueRetest is a plain static flag that one screen sets and another reads.
 */
package com.renrerix.marriagescoring.manager.core;

import com.renrerix.marriagescoring.manager.controller.ThreadWork;
import com.renrerix.marriagescoring.manager.controller.UserInfoViewModel;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinTotal;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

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
		// With a null callback nobody gets the response, but UserInfoViewModel's listeners still
		// hear the new name, age and icon.
		UserInfoViewModel.getInstance().getUserInfoInThread(null);
	}

	/**
	 * Fetches the user's 美币积分 (the points levels count) on a worker thread and keeps it; the
	 * callback is told the amount (an Integer) on the main thread. A failed fetch tells nothing.
	 */
	public void fetchCoin(final ICallBack callback) {
		new ThreadWork<_CoinTotal>() {
			@Override
			protected void preInUiThread() {
			}

			@Override
			protected _CoinTotal loadDataInThread() {
				return HttpProccess.getCoinHttpProccess().getIntegral();
			}

			@Override
			protected void postInUiThread(_CoinTotal res) {
				int coin;
				// Parses the total as a decimal int. "350" is stored as the string and passed on
				// as 350. A total such as "12a", or a null response, throws inside this try, so
				// nothing is stored and the callback is not called.
				try {
					coin = Integer.parseInt(res.totalIntegral);
				} catch (Exception e) {
					return;
				}
				// The string is saved only after it has parsed, so this path never writes a
				// non-numeric coin value.
				SessionManager.setCoin(res.totalIntegral);
				callback.onCallBack(coin);
			}
		}.run();
	}
}
