/*
 * Callback for the dialog shown when no consult card is left; it ignores its params and opens the
 * coin mall from the ask screen through ActivityCoinMall.show.
 */
package com.renrerix.marriagescoring.ui.activity;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinMall;

/**
 * Confirms getting a consult card when none is left: the mall's virtual goods open.
 */
class NoAskChanceListener implements ICallBack {
	private final Main_AskActivity activity;

	NoAskChanceListener(Main_AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		ActivityCoinMall.show(activity, 0);
	}
}
