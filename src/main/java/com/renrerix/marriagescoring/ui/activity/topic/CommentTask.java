/*
 * Posts a comment on the question that AskDetailActivity shows. The RequestTask hooks run in
 * order: preInUiThread on the UI thread, loadInThread off it, then postInUiThread with the reply
 * on the UI thread. Only a successful reply changes state: it records a time under a key built
 * from the topic id, ends reply mode, empties the input and starts a DetailLoadTask.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.lib.tool.Common;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Comments on the question shown (or, for ReplyTask, answers the comment tapped); on success the
 * input empties and the comments load again from the newest.
 */
class CommentTask extends RequestTask<BaseHttpResponse> {
	/**
	 * Protected so ReplyTask can read the page and the text when it sends its own request.
	 */
	protected final AskDetailActivity activity;
	protected final String commentText;

	CommentTask(BaseActivity context, AskDetailActivity activity, String commentText) {
		super(context);
		this.activity = activity;
		this.commentText = commentText;
	}

	@Override
	protected void preInUiThread() {
		super.preInUiThread();
		context.showToast("正在提交评论，请稍后！");
		// The keyboard is hidden before the request starts, so it is already gone when the result
		// toast shows.
		Common.hideSoftInputFromWindow(activity);
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getConsultHttpProccess().submitComment(activity.topic.id, commentText);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.showToast("评论失败，请稍后重试！");
			return;
		}
		VotePrefrences.addTime("commentReply" + activity.topic.id);
		// Cleared before the input empties, so the input's CommentTextWatcher finds no reply
		// pending and does nothing when the text becomes empty.
		activity.replyComment = null;
		activity.commentInput.setText("");
		context.showToast("评论成功");
		// Both flags are false, so the first page replaces the list and the question is read
		// again, with no refresh toast.
		new DetailLoadTask(activity, activity, false, false).start();
	}
}
