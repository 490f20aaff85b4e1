/*
 * Background request for a retest result screen. loadInThread sends the score, the result type and
 * the category id. postInUiThread, on the UI thread, either shows the error toast or fills the two
 * labels and three text views from the reply.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.response._Retest;

/**
 * Sends the retest's score; the result shows it beside the new total index of its kind
 * (happiness for categories 1 and 2, crisis otherwise) with the server's comments.
 */
class RetestResultLoadTask extends RequestTask<_Retest> {
	private final RetestResultActivity activity;

	RetestResultLoadTask(RetestResultActivity context, RetestResultActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _Retest loadInThread() {
		// The cast to int cuts a fractional score toward zero, so a titleValue of 7.9 is sent as
		// 7.
		return HttpTestProccess.getInstance().getIndexCommentInfo((int) activity.titleValue, activity.resultType,
				activity.category.id);
	}

	@Override
	protected void postInUiThread(_Retest res) {
		super.postInUiThread(res);
		// A null reply and a reply marked unsuccessful get the same error toast, and the views
		// keep whatever they showed before.
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		// The label kind comes from the end of resultType. Any type ending with retest_category_1
		// or retest_category_2 gets the happiness labels, and every other type, an unknown one
		// included, gets the crisis labels.
		boolean happiness = activity.resultType.endsWith("retest_category_1")
				|| activity.resultType.endsWith("retest_category_2");
		activity.firstLabelView.setText(happiness ? "幸福指数" : "危机指数");
		activity.totalLabelView.setText(happiness ? "幸福总指数" : "危机总指数");
		activity.leftValueView.setText(res.getScore());
		activity.rightValueView.setText(res.getTotalScore());
		activity.resultTextView.setText(res.getComment());
	}
}
