/*
 * Sends a new comment on a worker thread and hands the response to posted. ReplyPoster uses posted
 * as well, so comments and replies finish the same way.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.ListenerHub;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpDiscoveryProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;

/**
 * Posts a comment on the emotion data question; the comments load again with it and the list
 * counts it.
 */
class CommentPoster extends RequestTask<BaseHttpResponse> {
	private final DiscoveryDetailActivity activity;
	private final String content;

	CommentPoster(DiscoveryDetailActivity context, DiscoveryDetailActivity activity, String content) {
		super(context);
		this.activity = activity;
		this.content = content;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// The question is given by the activity's position and roleType; the content is the text
		// captured at construction.
		return HttpDiscoveryProccess.getInstance().submitConsulting(activity.position, activity.roleType, content);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		posted(activity, res);
	}

	/**
	 * The comment or reply was sent: on success its time counts toward the limit of three in 15
	 * minutes, the input empties and the comments load again.
	 */
	static void posted(DiscoveryDetailActivity activity, BaseHttpResponse res) {
		if (res == null || !res.isSuccess()) {
			// A null response shows a fixed failure text; an unsuccessful one shows the server's
			// message.
			activity.showToast(res == null ? "评论失败，请稍后重试！" : res.message);
			return;
		}
		activity.showToast("评论成功！");
		// Recorded only on success, so failed posts do not count toward the limit.
		VotePrefrences.addTime("commentDiscovery");
		// Reply mode is cleared before the input is emptied, so the input watcher finds no reply
		// to drop.
		activity.replyComment = null;
		activity.commentInput.setText("");
		ListenerHub.getInstance().notifyCommentResult(0, res.message);
		// load is false, so the first page is fetched again and replaces the list's adapter.
		new CommentLoader(activity, activity, true, false).start();
	}
}
