/*
 * Sends a delete request for activity.topic.id through the topic HTTP process, off the UI thread.
 * A successful response shows a toast and finishes HappyDetailCommentActivity. A null or failed
 * response shows the generic error toast and keeps the page open.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/** Deletes the reply shown, the user's own, as a topic is deleted, and closes its page. */
class CommentDeleteTask extends RequestTask<BaseHttpResponse> {
	private final HappyDetailCommentActivity activity;

	CommentDeleteTask(BaseActivity context, HappyDetailCommentActivity activity) {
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
		if (res != null && res.isSuccess()) {
			context.showToast("删除成功！");
			activity.finish();
		} else {
			context.ToastError();
		}
	}
}
