/*
 * Replaces CommentTask's request with a reply to replyComment carrying the same text; the success
 * path, which clears replyComment, stays CommentTask's.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/** Answers the comment the user tapped (replyComment); otherwise as a comment is sent. */
class ReplyTask extends CommentTask {
	ReplyTask(BaseActivity context, StoryDetailActivity activity, String value) {
		super(context, activity, value);
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// replyComment is read when the task runs, so it must still be set then; CommentTask
		// clears it only after a success.
		return HttpProccess.getArticleHttpProccess().replyComment(activity.replyComment.id, value);
	}
}
