/*
 * Acts on the result dialog's choice, which it reads only from whether any params were passed.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * The evaluation's group result dialog: "continue" goes on to the next group's first question,
 * "finish" closes the evaluation.
 */
class ResultDialogListener implements ICallBack {
	private final EvaluationActivity activity;

	ResultDialogListener(EvaluationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		// No params means continue: the progress is updated for the current page before the pager
		// moves one page on. Any params close the screen.
		if (params.length == 0) {
			activity.updateProgress(activity.pager.getCurrentItem());
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
		} else {
			activity.finish();
		}
	}
}
