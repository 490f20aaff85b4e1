/*
 * The value of type decides both the request and the local update. Type 1 calls getPraise off the
 * UI thread; on success it raises the local praise count and shows a toast. Type 0 sends nothing
 * and always calls praiseDown. A failed praise shows the server's message, or a fixed text when
 * there was no response.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Votes on the reply: type 1 praises it on the server; a step (type 0) has no server action and is
 * kept on the reply shown.
 */
class CommentVoteTask extends RequestTask<BaseHttpResponse> {
	private final HappyDetailCommentActivity activity;
	private final int type;

	CommentVoteTask(BaseActivity context, HappyDetailCommentActivity activity, int type) {
		super(context);
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return type == 1 ? HttpProccess.getHappyHttpProccess().getPraise(activity.topic.id) : null;
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// Checked first because res is always null for type 0, which would otherwise reach the
		// failure toast.
		if (type == 0) {
			activity.topic.praiseDown();
		} else if (res != null && res.isSuccessNew()) {
			activity.topic.praise();
			context.showToast("点赞成功！");
		} else {
			context.showToast(res == null ? "操作失败，请稍后重试！" : res.message);
		}
	}
}
