/*
 * Runs once the retest's statements are all answered. It picks the result screen from the retest
 * category, then finishes the retest screen so that back does not return to the answered
 * statements.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.model.IndexTestData;

/**
 * Every statement of the retest was answered: the result opens with its score, an index test's
 * for its retest category, another test's with the statements answered yes.
 */
class RetestItemClickListener implements ICallBack {
	private final RetestActivity activity;

	RetestItemClickListener(RetestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		// A non-null category marks an index test. params[0] is read as the Float score in both
		// branches, and params[1] is read as a String only for the other kind of test, so the
		// caller must pass it there.
		String category = IndexTestData.categoryOf(activity.retestCategory);
		if (category != null) {
			RetestResultActivity.startWithScore(activity, activity.retestCategory, (Float) params[0], category);
		} else {
			InterestTestResultActivity.start(activity, activity.retestCategory, (Float) params[0], (String) params[1]);
		}
		activity.finish();
	}
}
