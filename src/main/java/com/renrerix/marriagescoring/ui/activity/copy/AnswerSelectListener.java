/*
 * Moves the question pager on one page per answer. After the last page it totals the answers and
 * picks the result screen. getIndex is an answer's signed points: all points add to score,
 * positive ones to happy, and the size of negative ones to danger. The first local evaluation,
 * matched by title, gets happy, danger and the answer string; a test with a retest category gets
 * the score and the category; any other test gets the score and the answer string.
 */
package com.renrerix.marriagescoring.ui.activity.copy;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.test.EvaluationResultActivity;
import com.renrerix.marriagescoring.ui.activity.test.InterestTestResultActivity;
import com.renrerix.marriagescoring.ui.activity.test.RetestResultActivity;
import com.renrerix.marriagescoring.ui.model.Evaluation;
import com.renrerix.marriagescoring.ui.model.EvaluationLocal;
import com.renrerix.marriagescoring.ui.model.IndexTestData;
import com.renrerix.marriagescoring.ui.model.local.Test;

import java.util.List;

/**
 * An answer was picked: the next question shows; after the last one the test's result screen
 * opens with the answers (a letter and the question's number, 0 for the tenth) and the score.
 * The emotion evaluation counts its positive points into the happiness index and its negative
 * points into the crisis index; an index test gives its retest category's result.
 */
class AnswerSelectListener implements ICallBack {
	private final CopyOfEvaluationActivity activity;

	AnswerSelectListener(CopyOfEvaluationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		int next = activity.pager.getCurrentItem() + 1;
		if (next < activity.pagerAdapter.getCount()) {
			activity.pager.setCurrentItem(next);
			// The indicator is moved together with the pager so both show the same question.
			activity.indicator.select(next);
			return;
		}
		List<Evaluation> answers = activity.pagerAdapter.getDatas();
		StringBuilder check = new StringBuilder();
		int score = 0, happy = 0, danger = 0;
		for (int i = 0; i < answers.size(); i++) {
			int points = answers.get(i).getIndex();
			score += points;
			happy += Math.max(points, 0);
			// For example, points 2, -3 and 1 give score 0, happy 3 and danger 3.
			danger -= Math.min(points, 0);
			// Answers one to nine get their number i+1, and every later one gets 0; for example,
			// check values A and B give "A1B2".
			check.append(answers.get(i).getCheckValue()).append(i > 8 ? 0 : i + 1);
		}
		Test test = activity.testInfo;
		String category = IndexTestData.categoryOf(test);
		if (test.title.equals(EvaluationLocal.EVALUATIONS[0].title)) {
			EvaluationResultActivity.start(activity, happy, danger, check.toString());
		} else if (category != null) {
			RetestResultActivity.startWithScore(activity, test, score, category);
		} else {
			InterestTestResultActivity.start(activity, test, score, check.toString());
		}
		// The quiz screen finishes once the result screen has started, whichever branch ran.
		activity.finish();
	}
}
