/*
 * Takes the amount as params[0], an Integer, keeps it in MyLevelActivity.coinAmount and redraws
 * the level from it.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/** Told the user's 美币积分 fetched from the server: the level page shows the level it makes. */
class CoinCallback implements ICallBack {
	private final MyLevelActivity activity;

	CoinCallback(MyLevelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		activity.coinAmount = (Integer) params[0];
		activity.showLevel(activity.coinAmount);
	}
}
