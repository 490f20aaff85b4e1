/*
 * Submits the activity's title, the test id and the check code on a worker thread. On success it
 * marks the test as taken locally, counts a retest, starts a new result screen with the server's
 * figures and closes this one.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.RetestHistory;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.response._InterestResult;
import com.renrerix.marriagescoring.ui.model.InterestTestData;

import java.util.ArrayList;

/**
 * Sends the interest test's score and answers; the result then shows with how many users took the
 * test and how many scored lower, and the test's own verdict on the score. The affair and charm
 * tests count as done.
 */
class InterestResultLoader extends RequestTask<_InterestResult> {
	private final InterestTestResultActivity activity;

	InterestResultLoader(InterestTestResultActivity context, InterestTestResultActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _InterestResult loadInThread() {
		return HttpTestProccess.getInstance().getInterestCommentInfo(activity.title, activity.testItem.id,
				activity.checkCode);
	}

	@Override
	protected void postInUiThread(_InterestResult res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		String title = activity.testItem.title;
		// The role's first two interest tests are matched by title: index 0 marks the meet test
		// taken and index 1 the charm test, while other tests mark neither.
		if (title.equals(InterestTestData.tests[SessionManager.getRole()][0].title)) {
			SessionManager.setMeetTested();
		} else if (title.equals(InterestTestData.tests[SessionManager.getRole()][1].title)) {
			SessionManager.setCharmTested();
		}
		// Counted per test title on every successful submit, retakes included.
		RetestHistory.increase(title);
		ArrayList<String> analyses = new ArrayList<String>();
		// The verdict is computed locally from activity.title, not taken from the server response.
		analyses.add(activity.testItem.getResult(activity.title));
		InterestTestResultActivity.start(activity, activity.testItem, res.score, res.sameTests, res.lowerScores, analyses);
		// Closing this screen after starting the new one leaves only the new result screen on the
		// back stack.
		activity.finish();
	}
}
