/*
 * Sends a vote on the shown topic through the topic service. On success it adjusts the local
 * topic: 0 calls praiseDown and any other value calls praise.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Likes (1) or dislikes (0) the topic shown; the server takes one vote per user.
 */
class VoteTopicTask extends RequestTask<BaseHttpResponse> {
	private final TopicDetailActivity activity;
	private final int vote;

	VoteTopicTask(BaseActivity context, TopicDetailActivity activity, int vote) {
		super(context);
		this.activity = activity;
		this.vote = vote;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getTopicHttpProccess().valuator(activity.topic.id, vote);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			// The server's message comes first; the already-voted text shows only when there is
			// none.
			context.showToast(res == null || res.message == null ? "已经赞或踩过！" : res.message);
			return;
		}
		// Unlike VoteTask, nothing is written to preferences after a success.
		if (vote == 0) {
			activity.topic.praiseDown();
		} else {
			activity.topic.praise();
		}
		context.showToast(vote == 0 ? "踩成功！" : "点赞成功");
	}
}
