/*
 * Submits the feedback text off the UI thread and reports the outcome on the UI thread. The screen
 * closes only on success, so after a failed send the screen stays open for another try.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Sends the text typed on the feedback screen; a success thanks the user and closes the screen.
 */
class SendFeedbackTask extends RequestTask<BaseHttpResponse> {
	private final String text;

	SendFeedbackTask(BaseActivity context, FeedbackActivity activity, String text) {
		super(context);
		this.text = text;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getTimelineHttpProccess().submitFeedback(text);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// A null answer counts as a failure.
		if (res != null && res.isSuccess()) {
			context.showToast("提交成功，谢谢您的意见！");
			context.finish();
		} else {
			context.showToast("反馈失败，请稍后重试！");
		}
	}
}
