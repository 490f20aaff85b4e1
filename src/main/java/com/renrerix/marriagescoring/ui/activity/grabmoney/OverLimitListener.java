/*
 * Handles the dialog shown when the chosen amount is more than the user's coins. On confirm it
 * opens CashChargeActivity from PublishPriceActivity, passing cashGold from the shared
 * PublishViewModel singleton. Any params passed in are ignored.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import com.renrerix.marriagescoring.manager.controller.PublishViewModel;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.coin.CashChargeActivity;

/** The amount is more than the coins the user has: a yes opens the recharge. */
class OverLimitListener implements ICallBack {
	private final PublishPriceActivity activity;

	OverLimitListener(PublishPriceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		CashChargeActivity.launch(activity, PublishViewModel.getInstance().cashGold);
	}
}
