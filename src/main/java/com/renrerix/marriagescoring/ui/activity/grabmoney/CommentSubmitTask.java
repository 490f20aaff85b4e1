/*
 * Keeps ReplySubmitTask's fields and its success handling, but sends the text to
 * saveCoaxMeUserReplyToUser instead.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/** Answers the comment the user tapped (replyComment), otherwise as a comment on the reply is sent. */
class CommentSubmitTask extends ReplySubmitTask {
	CommentSubmitTask(BaseActivity context, HappyDetailCommentActivity activity, String comment) {
		super(context, activity, comment);
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// replyComment must be non-null when the task starts. CommentInputWatcher clears it once
		// the user edits into the prefix.
		return HttpProccess.getTopicHttpProccess().saveCoaxMeUserReplyToUser(activity.replyComment.id, comment);
	}
}
