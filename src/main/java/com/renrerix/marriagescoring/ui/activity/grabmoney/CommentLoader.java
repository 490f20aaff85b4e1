/*
 * Fetches one page of comments for activity.topic.id off the UI thread and turns each data-source
 * item into a Comment. postInUiThread first ends the pull-to-refresh animation. It then appends
 * the rows (showPullRefresh) or replaces the adapter's rows, and calls activity.onDataLoaded. A
 * null or unsuccessful response, or one with no datasource, becomes null and only shows the error
 * toast.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._CoaxReplyCommentItem;
import com.renrerix.marriagescoring.manager.http.response2._CoaxReplyCommentItemDataSource;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.Comment;

/**
 * Loads the comments on a reply: the first page in place of those shown, or (showPullRefresh, a
 * pull from the bottom) the page after them.
 */
class CommentLoader extends RequestTask<ArrayList<Comment>> {
	private final HappyDetailCommentActivity activity;
	private final boolean clearOld, showPullRefresh;

	CommentLoader(BaseActivity context, HappyDetailCommentActivity activity, boolean clearOld, boolean showPullRefresh) {
		super(context);
		this.activity = activity;
		this.clearOld = clearOld;
		this.showPullRefresh = showPullRefresh;
	}

	@Override
	protected ArrayList<Comment> loadInThread() {
		// The page comes from the number of rows already shown, through nextPage: 10 rows give
		// page 2 and 13 rows give page 3. commentAdapter must exist before a bottom pull, because
		// its count is read here.
		int page = showPullRefresh ? LoadHappyListTask.nextPage(activity.commentAdapter.getCount()) : 1;
		_CoaxReplyCommentItem res = HttpProccess.getHappyHttpProccess().showCoaxMeUserReplyTo(activity.topic.id, page,
				LoadHappyListTask.PAGE_SIZE);
		if (res == null || !res.isSuccessNew() || res.datasource == null) {
			return null;
		}
		ArrayList<Comment> list = new ArrayList<Comment>();
		for (_CoaxReplyCommentItemDataSource item : res.datasource) {
			list.add(new Comment(item));
		}
		return list;
	}

	@Override
	protected void postInUiThread(ArrayList<Comment> list) {
		super.postInUiThread(list);
		// Runs before the null check, so a failed load still stops the refresh spinner.
		activity.listView.onRefreshComplete();
		if (list == null) {
			context.ToastError();
			return;
		}
		if (showPullRefresh) {
			// An empty page means the end of the list. The toast tells the user, and append still
			// runs with nothing to add.
			if (list.isEmpty()) {
				context.showToast("亲，没有更多了");
			}
			activity.commentAdapter.append(list);
		} else {
			activity.commentAdapter.refresh(list);
		}
		activity.onDataLoaded();
	}
}
