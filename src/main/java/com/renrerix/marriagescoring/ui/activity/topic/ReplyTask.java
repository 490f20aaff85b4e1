/*
 * Sends a reply to activity.replyComment through the consult service instead of a plain comment.
 * It keeps CommentTask's toasts, keyboard hiding, clearing and reload.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Answers the comment the user tapped on the question's page.
 */
class ReplyTask extends CommentTask {

	ReplyTask(BaseActivity context, AskDetailActivity activity, String commentText) {
		super(context, activity, commentText);
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// replyComment is read when the request runs, so it must still be set then; postInUiThread
		// clears it only after success.
		return HttpProccess.getConsultHttpProccess().replyComment(activity.replyComment.id, commentText);
	}
}
