/*
 * Asks the topic service, off the UI thread, to delete the shown topic by its id. Back on the UI
 * thread, a failure shows a toast and leaves the page open, and a success confirms and finishes
 * the activity.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Deletes the user's own topic shown; the page closes once it is gone.
 */
class DeleteTopicTask extends RequestTask<BaseHttpResponse> {
	private final TopicDetailActivity activity;

	DeleteTopicTask(BaseActivity context, TopicDetailActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getTopicHttpProccess().deleteTopics(activity.topic.id);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// A null reply and an unsuccessful one follow the same path and leave the page open.
		if (res == null || !res.isSuccess()) {
			context.showToast("删除失败，请稍后重试！");
			return;
		}
		context.showToast("删除成功！");
		activity.finish();
	}
}
