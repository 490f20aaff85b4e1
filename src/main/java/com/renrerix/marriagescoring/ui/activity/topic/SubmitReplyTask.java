/*
 * Replies through the topic service's submitComment, passing the topic id, the tapped comment's id
 * and the text. It keeps SubmitCommentTask's toasts, clearing and reload.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Answers the comment the user tapped on the topic's page.
 */
class SubmitReplyTask extends SubmitCommentTask {

	SubmitReplyTask(BaseActivity context, TopicDetailActivity activity, String commentContent) {
		super(context, activity, commentContent);
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// replyComment must still be set when this runs in the background; it is cleared only
		// after a success.
		return HttpProccess.getTopicHttpProccess().submitComment(activity.topic.id, activity.replyComment.id,
				commentContent);
	}
}
