/*
 * Wires an EvaluationAdapter's callback to the activity, so every answer picked on a page reports
 * to onAnswerChosen.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.adapter.EvaluationAdapter;

import java.util.List;

/**
 * The evaluation's question pages; each answer picked updates the evaluation's score.
 */
class AnswerAdapter extends EvaluationAdapter {
	AnswerAdapter(EvaluationActivity context, final EvaluationActivity activity, List answers) {
		super(context, answers);
		setCallBack(new ICallBack() {
			@Override
			public void onCallBack(Object... params) {
				// The callback's params are ignored; only the fact that an answer was picked is
				// passed on.
				activity.onAnswerChosen();
			}
		});
	}
}
