/*
 * Sends a reply to the activity's current reply target on a worker thread and finishes through
 * CommentPoster.posted, exactly as a new comment does.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpDiscoveryProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

/**
 * Posts a reply to the comment picked on the emotion data question.
 */
class ReplyPoster extends RequestTask<BaseHttpResponse> {
	private final DiscoveryDetailActivity activity;
	private final String commentId;
	private final String content;

	ReplyPoster(DiscoveryDetailActivity context, DiscoveryDetailActivity activity, String content) {
		super(context);
		this.activity = activity;
		// The target id is copied now, so replyComment must be non-null at construction. Clearing
		// it later, by the input watcher or by posted, does not change this request.
		commentId = activity.replyComment.id;
		this.content = content;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpDiscoveryProccess.getInstance().replyDiscoverComment(commentId, activity.roleType, content);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		CommentPoster.posted(activity, res);
	}
}
