/*
 * Sends the happiness index, crisis index and check code held by the result screen. On success it
 * hides the progress, shows both scores and level texts, sizes both bars and lists a comment for
 * each question the server returns. The first-evaluation flag is set only after a successful
 * response.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.view.View;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.RetestHistory;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.response._EvaluationResult;
import com.renrerix.marriagescoring.manager.http.response._EvaluationResultItem;
import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.ui.adapter.EvaluationResultAdapter;
import com.renrerix.marriagescoring.ui.model.Evaluation;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the evaluation's answers and indexes and shows the happiness and crisis index the server
 * counts, their levels and a comment on each answered question; the first evaluation is then
 * done.
 */
class EvaluationLoader extends RequestTask<_EvaluationResult> {
	private final EvaluationResultActivity activity;

	EvaluationLoader(EvaluationResultActivity context, EvaluationResultActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _EvaluationResult loadInThread() {
		return HttpTestProccess.getInstance().getEvaluationResult(activity.happyIndex, activity.dangerIndex,
				activity.checkCode);
	}

	@Override
	protected void postInUiThread(_EvaluationResult res) {
		super.postInUiThread(res);
		// On failure the progress view stays visible and the first evaluation is not marked done.
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		RetestHistory.setFirstEvaluationDone();
		activity.findViewById(R.id.eval_result_progress).setVisibility(View.GONE);
		activity.happyIndexView.setText(res.unitTotalHappinessScore);
		activity.dangerIndexView.setText(res.unitTotalCrisisScore);
		activity.happyLevelView.setText(res.testComment1);
		activity.dangerLevelView.setText(res.testComment2);
		// The score strings must parse as floats. A score of "79.56" gives (79.56 - 59.56) / 100 =
		// 0.2, and a score below 59.56 gives a negative value.
		activity.updateHappyBarWidth((Float.parseFloat(res.unitTotalHappinessScore) - 59.56f) / 100);
		activity.updateDangerBarWidth((Float.parseFloat(res.unitTotalCrisisScore) - 59.56f) / 100);
		// The questions come from the local evaluation of the current role, so the result must be
		// read under the same role the answers were given in.
		String[] questions = EvaluationLocal.EVALUATIONS[SessionManager.getRole()].questions;
		List<Evaluation> comments = new ArrayList<Evaluation>();
		for (_EvaluationResultItem item : res.comment) {
			// categoryCode is 1-based, so "3" picks questions[2]; a code outside
			// 1..questions.length throws.
			comments.add(new Evaluation(questions[Integer.parseInt(item.categoryCode) - 1], item.comment));
		}
		activity.resultList.setAdapter(new EvaluationResultAdapter(activity, comments));
	}
}
