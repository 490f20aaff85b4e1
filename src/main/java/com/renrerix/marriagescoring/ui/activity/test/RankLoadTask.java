/*
 * Requests both rankings in one worker run and, only if both succeed, stores each response and its
 * entry list on the activity; it leaves the chart and the text views alone.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.response._RankUser;

/**
 * Loads the happiness and the crisis rankings again, after the user's indexes changed; the tabs
 * show them when picked.
 */
class RankLoadTask extends RequestTask<_RankUser[]> {
	private final RankActivity activity;

	RankLoadTask(RankActivity context, RankActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _RankUser[] loadInThread() {
		// Position 0 is happiness and position 1 is crisis; postInUiThread relies on that order.
		return new _RankUser[] { HttpTestProccess.getInstance().getHappinessRanking(),
				HttpTestProccess.getInstance().getCrisisRanking() };
	}

	@Override
	protected void postInUiThread(_RankUser[] res) {
		super.postInUiThread(res);
		// Either one failing discards both, so the stored pair always comes from the same run.
		if (res[0] == null || !res[0].isSuccess() || res[1] == null || !res[1].isSuccess()) {
			context.ToastError();
			return;
		}
		activity.happinessRankUser = res[0];
		// Builds entries with RankRefreshTask.entries, passing each response's own score for the
		// user's entry.
		activity.happinessList = RankActivity.logRankEntries(RankRefreshTask.entries(res[0], res[0].happinessScore));
		activity.crisisRankUser = res[1];
		activity.crisisList = RankActivity.logRankEntries(RankRefreshTask.entries(res[1], res[1].crisisScore));
	}
}
