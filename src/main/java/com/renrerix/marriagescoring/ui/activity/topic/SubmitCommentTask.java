/*
 * Posts a comment on the topic that TopicDetailActivity shows: toast and hide the keyboard, send
 * off the UI thread, then handle the reply back on the UI thread. On success it records a time
 * under a key built from the topic id and stores the text in lastComment. It then ends reply mode,
 * empties the input and reloads the comments with a LoadCommentsTask.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Comments on the topic shown (or, for SubmitReplyTask, answers the comment tapped); on success
 * the text is kept as the last comment, the input empties and the comments load again.
 */
class SubmitCommentTask extends RequestTask<BaseHttpResponse> {
	protected final TopicDetailActivity activity;
	protected final String commentContent;

	SubmitCommentTask(BaseActivity context, TopicDetailActivity activity, String commentContent) {
		super(context);
		this.activity = activity;
		this.commentContent = commentContent;
	}

	@Override
	protected void preInUiThread() {
		super.preInUiThread();
		context.showToast("正在提交评论，请稍后！");
		Common.hideSoftInputFromWindow(activity);
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// The third argument is passed as null for a plain comment.
		return HttpProccess.getTopicHttpProccess().submitTopicsComment(activity.topic.id, commentContent, null);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.showToast("评论失败，请稍后重试！");
			return;
		}
		VotePrefrences.addTime("submitTopicsComment" + activity.topic.id);
		activity.lastComment = commentContent;
		// Cleared before the input empties, so the input's watcher finds no reply pending.
		activity.replyComment = null;
		activity.commentInput.setText("");
		context.showToast("评论成功");
		// Both flags are false, so the first page replaces the list without the refresh toast.
		new LoadCommentsTask(activity, activity, false, false).start();
	}
}
