/*
 * Posts a comment on activity.article off the UI thread. ReplyTask reuses the success path and
 * only swaps the request, which is why activity and value are package-visible.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Comments on the story (or, for ReplyTask, answers the comment tapped); a sent comment counts
 * towards the posting limit, empties the input and the comments load again from the newest.
 */
class CommentTask extends RequestTask<BaseHttpResponse> {
	final StoryDetailActivity activity;
	final String value;

	CommentTask(BaseActivity context, StoryDetailActivity activity, String value) {
		super(context);
		this.activity = activity;
		this.value = value;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getArticleHttpProccess().submitComment(activity.article.articlelId, value);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.showToast("评论失败，请稍后重试！");
			return;
		}
		// Counts the post under the commentStory key in VotePrefrences.
		VotePrefrences.addTime("commentStory");
		// replyComment is cleared first, so the emptied input leaves no reply target for the next
		// send.
		activity.replyComment = null;
		activity.commentInput.setText("");
		context.showToast("评论成功");
		// Reloads the first page of comments (loadMore false) so the new one appears.
		new CommentsLoader(context, activity, true, false).start();
	}
}
