/*
 * Callback for the retest offer on the evaluation result screen, where the number of params is the
 * answer. Either way, the evaluation result screen finishes after starting the next screen.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.content.Intent;

import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.model.IndexTestData;

/**
 * The offer of a retest on the evaluation result: confirmed, the retests start with the role's
 * first index test and go on after its result; declined, the rankings open.
 */
class RetestListener implements ICallBack {
	private final EvaluationResultActivity activity;

	RetestListener(EvaluationResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		// No params means the offer was confirmed. The static continueRetest flag is set first,
		// then the role's first index test starts: column 0 of the session role's row in
		// IndexTestData.tests.
		if (params.length == 0) {
			AccountManager.continueRetest = true;
			RetestActivity.start(activity, IndexTestData.tests[SessionManager.getRole()][0]);
		} else {
			// Any params at all, whatever their values, count as declining.
			activity.startActivity(new Intent(activity, RankActivity.class));
		}
		activity.finish();
	}
}
