/*
 * Fetches a topic's comments in pages of NUM through the topic service. onBottom chooses the mode:
 * append the page after the adapter's last comment, or otherwise replace the list with the first
 * page. onTop only adds the success toast to a replace. The list's refresh state always ends,
 * including when the network is down, and hasMore follows the server's isLast flag rather than the
 * page size.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._TopicComment;
import com.renrerix.marriagescoring.manager.http.response._TopicCommentItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.Comment;

import java.util.ArrayList;

/**
 * Loads a topic's comments: from the newest (onTop: a pull from the top), or the page after the
 * last comment shown (onBottom).
 */
class LoadCommentsTask extends RequestTask<_TopicComment> {
	private static final int NUM = 25;
	private final TopicDetailActivity activity;
	/**
	 * If both flags are true, onBottom wins: the page is appended and no refresh toast shows.
	 */
	private final boolean onTop, onBottom;

	LoadCommentsTask(BaseActivity context, TopicDetailActivity activity, boolean onTop, boolean onBottom) {
		super(context);
		this.activity = activity;
		this.onTop = onTop;
		this.onBottom = onBottom;
	}

	@Override
	protected _TopicComment loadInThread() {
		if (onBottom) {
			// Append mode expects at least one comment in the adapter, since the last one's id is
			// the cursor.
			Comment last = (Comment) activity.commentAdapter.getItem(activity.commentAdapter.getCount() - 1);
			return HttpProccess.getTopicHttpProccess().getTopicsCommentInfoUpSlide(activity.topic.id, last.id, NUM);
		}
		return HttpProccess.getTopicHttpProccess().getTopicsCommentInfomation(activity.topic.id, NUM);
	}

	@Override
	protected void onNetDisConnected() {
		super.onNetDisConnected();
		activity.listView.onRefreshComplete();
	}

	@Override
	protected void postInUiThread(_TopicComment res) {
		super.postInUiThread(res);
		activity.listView.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			return;
		}
		// Unlike a size check, a short page still allows another load as long as the server says
		// it is not the last.
		activity.listView.hasMore(!res.isLast());
		ArrayList<Comment> comments = new ArrayList<Comment>();
		for (int i = 0; res.topicsComment != null && i < res.topicsComment.size(); i++) {
			// Each entry is cast to _TopicCommentItem, so the reply list must hold only that type.
			comments.add(new Comment((_TopicCommentItem) res.topicsComment.get(i)));
		}
		if (onBottom) {
			if (comments.isEmpty()) {
				context.showToast("已全部加载完毕！");
			}
			activity.commentAdapter.append(comments);
		} else {
			activity.commentAdapter.refresh(comments);
			if (onTop) {
				context.showToast("刷新成功！");
			}
		}
		// One notify covers both the append and the replace branch.
		activity.commentAdapter.notifyDataSetChanged();
	}
}
