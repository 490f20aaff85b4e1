/*
 * Sends a report on the shown topic through the topic service. Its only effect is a toast with the
 * outcome; the page stays as it is.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Reports another user's topic shown; the server takes one report per user.
 */
class ReportTopicTask extends RequestTask<BaseHttpResponse> {
	private final TopicDetailActivity activity;

	ReportTopicTask(BaseActivity context, TopicDetailActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getTopicHttpProccess().topicsReport(activity.topic.id);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// A success shows the fixed text; a failure shows the server's message when it has one,
		// otherwise the generic retry text.
		context.showToast(res != null && res.isSuccess() ? "举报成功！"
				: res == null || res.message == null ? "举报失败，请稍后重试！" : res.message);
	}
}
