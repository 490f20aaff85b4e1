/*
 * Uploads one group's test name, answers, score and result on a worker thread. Only a failure is
 * shown to the user, as a toast; success changes nothing on screen.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

/**
 * Saves one group's answers, score and result of the evaluation with the server.
 */
class ResultUploader extends RequestTask<BaseHttpResponse> {
	/**
	 * All four values are strings fixed at construction, so later answers do not change this
	 * upload.
	 */
	private final String testName, answers, score, result;

	ResultUploader(EvaluationActivity context, EvaluationActivity activity, String testName, String answers,
			String score, String result) {
		super(context);
		this.testName = testName;
		this.answers = answers;
		this.score = score;
		this.result = result;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpTestProccess.getInstance().newThreeTest(testName, answers, score, result);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// A null response counts as a failure, like an unsuccessful one.
		if (res == null || !res.isSuccess()) {
			context.showToast("测试结果上传失败");
		}
	}
}
