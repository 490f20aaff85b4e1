/*
 * Fetches the story's comments off the UI thread and turns them into Comment rows on the UI
 * thread. It keeps any articleInfo the answer carries, updates commentAdapter, then calls
 * onDataLoaded. The first load creates the adapter and attaches it to listView; later non-paging
 * loads refresh it in place.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ArticleComment;
import com.renrerix.marriagescoring.manager.http.response._ArticleCommentItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.CommentAdapter;
import com.renrerix.marriagescoring.ui.model.Comment;

/**
 * Loads the story with its newest comments, in place of those shown (the first load and a pull
 * from the top, refresh, read the same), or (loadMore) the comments after the last one shown.
 */
class CommentsLoader extends RequestTask<_ArticleComment> {
	/**
	 * Number of comments asked per page.
	 */
	private static final int PAGE_SIZE = 10;
	private final StoryDetailActivity activity;
	private final boolean loadMore;

	CommentsLoader(BaseActivity context, StoryDetailActivity activity, boolean refresh, boolean loadMore) {
		super(context);
		this.activity = activity;
		this.loadMore = loadMore;
	}

	@Override
	protected _ArticleComment loadInThread() {
		String articleId = activity.article.articlelId;
		// Paging starts after the id of the last comment shown, so loadMore needs an adapter with
		// at least one row.
		return loadMore ? HttpProccess.getArticleHttpProccess().getArticleCommentInfomationUpSlide(articleId,
				((Comment) activity.commentAdapter.getItem(activity.commentAdapter.getCount() - 1)).id, PAGE_SIZE)
				: HttpProccess.getArticleHttpProccess().getArticleCommentInfomation(articleId, PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_ArticleComment res) {
		super.postInUiThread(res);
		// Stops the pull indicator before any check, so a failure ends it too.
		activity.refreshList.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		ArrayList<Comment> list = new ArrayList<Comment>();
		// A null comment list is read as an empty page.
		if (res.articleComment != null) {
			for (_ArticleCommentItem item : res.articleComment) {
				list.add(new Comment(item));
			}
		}
		// A missing articleInfo keeps the one already shown.
		if (res.articleInfo != null) {
			activity.articleInfo = res.articleInfo;
		}
		if (loadMore) {
			// An empty page tells the user there is no more, and append still runs with the empty
			// list.
			if (list.isEmpty()) {
				context.showToast("亲，没有更多了");
			}
			activity.commentAdapter.append(list);
		} else if (activity.commentAdapter == null) {
			activity.commentAdapter = new CommentAdapter(activity, list);
			activity.commentAdapter.setStory();
			activity.listView.setAdapter(activity.commentAdapter);
		} else {
			activity.commentAdapter.refresh(list);
		}
		// Runs on every successful answer, whichever branch was taken.
		activity.onDataLoaded();
	}
}
