/*
 * Base for both comment submissions on HappyDetailCommentActivity. Subclasses override only
 * loadInThread and share postInUiThread. On success it records lastComment and raises the
 * VotePrefrences counter keyed by the topic id. It also drops any reply target, empties the input
 * and starts a CommentLoader for page 1. On failure it shows the server's message or a fixed retry
 * text and changes nothing.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Comments on the reply shown. A sent comment is kept as the last one (the same text is refused
 * next), counts towards the posting limit, empties the input and reloads the comments.
 */
class ReplySubmitTask extends RequestTask<BaseHttpResponse> {
	/**
	 * Package-private so that CommentSubmitTask can read activity and comment in its own
	 * loadInThread.
	 */
	final HappyDetailCommentActivity activity;
	final String comment;

	ReplySubmitTask(BaseActivity context, HappyDetailCommentActivity activity, String comment) {
		super(context);
		this.activity = activity;
		this.comment = comment;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getHappyHttpProccess().saveCoaxMeUserReplyTo(comment, activity.topic.id);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccessNew()) {
			context.showToast(res == null ? "操作失败，请稍后重试！" : res.message);
			return;
		}
		context.showToast("评论成功！");
		activity.lastComment = comment;
		VotePrefrences.addTime("submitTopicsCommentHappy" + activity.topic.id);
		// Cleared before setText, so when CommentInputWatcher fires on the emptied text it finds
		// no target left to clear.
		activity.replyComment = null;
		activity.replyLength = 0;
		activity.inputEdit.setText("");
		// clearOld true and showPullRefresh false reload the first page, which brings in the new
		// comment.
		new CommentLoader(context, activity, true, false).start();
	}
}
