/*
 * Sends a report for activity.topic.id through the happy HTTP process, off the UI thread, then
 * shows a toast with the result. It counts as success only when the response is non-null and
 * isSuccessNew holds. Anything else shows the fixed failure text rather than the server's message,
 * and the page stays open either way.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/** Reports the reply shown. */
class CommentReportTask extends RequestTask<BaseHttpResponse> {
	private final HappyDetailCommentActivity activity;

	CommentReportTask(BaseActivity context, HappyDetailCommentActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getHappyHttpProccess().reportReply(activity.topic.id);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		context.showToast(res != null && res.isSuccessNew() ? "举报成功！" : "操作失败，请稍后重试！");
	}
}
