package com.renrerix.marriagescoring.ui.activity;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinTotal;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;

/**
 * Loads today's and the total points for the points screen, which keeps them for its next start.
 */
class CoinsInfoTask extends RequestTask<_CoinTotal> {
	private final Main_CoinsActivity activity;

	CoinsInfoTask(BaseActivity context, Main_CoinsActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _CoinTotal loadInThread() {
		return HttpProccess.getCoinHttpProccess().getIntegral();
	}

	@Override
	protected void postInUiThread(_CoinTotal res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccess()) {
			VotePrefrences.setValue("todayIntegral", res.todayIntegral);
			VotePrefrences.setValue("totalIntegral", res.totalIntegral);
			activity.todayCoinsText.setText(res.todayIntegral + " 美币");
			activity.totalCoinsText.setText(res.totalIntegral + " 美币");
		}
	}
}
