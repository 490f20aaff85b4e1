/*
 * Click handler bound to one discovery panel and its type string. Each click starts the evaluation
 * screen with a test picked from InterestTestData.tests by the session's role and by the type.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.view.View;

import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.model.InterestTestData;

/**
 * Starts the affair (艳遇) or the charm (魅力) test of a panel of the discovery, so its rank can
 * be met.
 */
class StartTestListener implements View.OnClickListener {
	private final DiscoveryActivity activity;
	private final String type;

	StartTestListener(DiscoveryActivity activity, String type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public void onClick(View v) {
		// Only the exact type "艳遇" selects column 0; any other string, the charm panel's or not,
		// selects column 1.
		EvaluationActivity.start(activity, InterestTestData.tests[SessionManager.getRole()][type.equals("艳遇") ? 0 : 1]);
	}
}
