/*
 * Fetches the user's test statuses on a worker thread. On success it stores each taken index test
 * in TestPrefrences and refreshes the grid so its tiles reread those marks.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.response._Interest;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.ui.model.IndexTestData;

/**
 * Asks which of the role's four index tests the user has taken, so their tiles are marked.
 */
class MoreTestsLoader extends RequestTask<_Interest> {
	private final MoreTestsActivity activity;

	MoreTestsLoader(MoreTestsActivity context, MoreTestsActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _Interest loadInThread() {
		return HttpTestProccess.getInstance().checkStatus();
	}

	@Override
	protected void postInUiThread(_Interest res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			// A failure is silent, so the tiles keep whatever marks were stored before.
			return;
		}
		// The order must match IndexTestData.tests[role]: positions 0 and 1 are the happiness
		// tests, and 2 and 3 the crisis tests.
		String[] statuses = { res.happinessIndexTest1Status, res.happinessIndexTest2Status,
				res.crisisIndexTest1Status, res.crisisIndexTest2Status };
		for (int i = 0; i < statuses.length; i++) {
			// Only "1" marks a test; any other status leaves an earlier mark in place.
			if ("1".equals(statuses[i])) {
				TestPrefrences.setTested(IndexTestData.tests[SessionManager.getRole()][i].id);
			}
		}
		activity.adapter.notifyDataSetChanged();
	}
}
