/*
 * Uses the same paging as the chat list. resetPage(more) sets the activity's page, the comments
 * for topic.lonelyUserId are fetched with page and pageSize, and each datasource item becomes a
 * Comment. A first page gets a new CommentAdapter; a further page is appended to the existing one,
 * which must already exist.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import java.util.ArrayList;
import java.util.List;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._LoneCommentItem;
import com.renrerix.marriagescoring.manager.http.response2._LoneCommentItemDataSource;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.model.Comment;

/**
 * Loads the comments on the companion, newest first: the first page anew, or with more set the
 * next page after those shown.
 */
class LoadDetailTask extends RequestTask<_LoneCommentItem> {
	private final LoneDetailActivity activity;
	private final boolean more;

	LoadDetailTask(BaseActivity context, LoneDetailActivity activity, boolean more) {
		super(context);
		this.activity = activity;
		this.more = more;
	}

	@Override
	protected _LoneCommentItem loadInThread() {
		// The page is reset before the request reads activity.page.
		activity.resetPage(more);
		return HttpProccess.getLoneHttpProccess().showLonelyComment(activity.topic.lonelyUserId, activity.page,
				activity.pageSize);
	}

	@Override
	protected void postInUiThread(_LoneCommentItem res) {
		super.postInUiThread(res);
		// Ends the pull indicator first, so it stops even when the reply is null or failed.
		activity.refreshListView.onRefreshComplete();
		if (res == null || !res.isSuccessNew() || res.datasource == null) {
			context.ToastError();
			return;
		}
		List<Comment> comments = new ArrayList<Comment>();
		for (_LoneCommentItemDataSource item : res.datasource) {
			comments.add(new Comment(item));
		}
		if (more) {
			// Only reached after a first page has created the adapter, so appended pages keep the
			// settings made at its creation.
			activity.adapter.append(comments);
			activity.adapter.notifyDataSetChanged();
		} else {
			// the comments of this feature have no likes or reports of their own
			activity.adapter = new CommentAdapter(activity, comments);
			activity.adapter.disablePraseAndReport();
			activity.listView.setAdapter(activity.adapter);
		}
	}
}
