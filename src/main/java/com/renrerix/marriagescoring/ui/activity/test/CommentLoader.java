/*
 * Fetches the comments of the question given by the activity's roleType and position on a worker
 * thread. On the UI thread it either replaces the list's adapter with the first page or appends a
 * later page to it. Paging is keyed on the id of the last comment in commentAdapter, and the pull
 * list's hasMore follows whether the server marked the page last.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpDiscoveryProccess;
import com.renrerix.marriagescoring.manager.http.response._DiscoverComment;
import com.renrerix.marriagescoring.manager.http.response._DiscoverCommentItem;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the comments on an emotion data question: the newest page, or (load) the page after the
 * last comment shown.
 */
class CommentLoader extends RequestTask<_DiscoverComment> {
	private static final int PAGE_SIZE = 10;
	private final DiscoveryDetailActivity activity;
	/**
	 * True for a further page, false for a first page that replaces the adapter.
	 */
	private final boolean load;

	CommentLoader(DiscoveryDetailActivity context, DiscoveryDetailActivity activity, boolean init, boolean load) {
		super(context);
		this.activity = activity;
		this.load = load;
	}

	@Override
	protected _DiscoverComment loadInThread() {
		if (load) {
			// Needs commentAdapter to exist and hold at least one comment, so a first load must
			// have run before.
			Comment last = (Comment) activity.commentAdapter.getItem(activity.commentAdapter.getCount() - 1);
			return HttpDiscoveryProccess.getInstance().getDiscoverCommentInfomationUpSlide(last.id, activity.roleType,
					activity.position, PAGE_SIZE);
		}
		return HttpDiscoveryProccess.getInstance().getDiscoverCommentInfomationByEomtionId(activity.roleType,
				activity.position, PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_DiscoverComment res) {
		super.postInUiThread(res);
		// Done before the check so the pull indicator stops on failure too.
		activity.pullList.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		List<Comment> comments = new ArrayList<Comment>();
		for (_DiscoverCommentItem item : res.discoverComment) {
			comments.add(new Comment(item));
		}
		if (load) {
			activity.commentAdapter.append(comments);
		} else {
			// The new adapter gets the roleType before it is attached to the list.
			activity.commentAdapter = new CommentAdapter(activity, comments);
			activity.commentAdapter.setDiscovery(activity.roleType);
			activity.listView.setAdapter(activity.commentAdapter);
		}
		// hasMore turns false once the server reports the last page, which stops further loads.
		activity.pullList.hasMore(!res.isLast());
	}
}
