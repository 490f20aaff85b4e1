/*
 * A Runnable that hides the fresh tab's gifView and then reloads the tab through loadFreshData.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.view.View;

/**
 * Ends the fresh tab's milestone animation and loads the tab again.
 */
class ScheduleRefreshTask implements Runnable {
	private final Main_FreshActivity activity;

	ScheduleRefreshTask(Main_FreshActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.gifView.setVisibility(View.GONE);
		activity.loadFreshData();
	}
}
