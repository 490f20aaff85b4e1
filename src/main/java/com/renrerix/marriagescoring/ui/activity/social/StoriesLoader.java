/*
 * Fetches one page of stories for the hottest or newest tab on a worker thread. Back on the UI
 * thread it ends the pull-to-refresh and hands the list to show, which builds a fresh adapter for
 * the tab. The adapter is stored on the activity per tab, so StoriesPageLoader can later append to
 * it; that subclass overrides only the query and show.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Article;
import com.renrerix.marriagescoring.manager.http.response._ArticleItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.MotionStoryAdapter;

/** Loads the first page of the hottest (or newest) stories and shows it on the list. */
class StoriesLoader extends RequestTask<_Article> {
	/**
	 * Shared with StoriesPageLoader, so the first page and each later page ask for the same count.
	 */
	static final int PAGE_SIZE = 10;
	final MotionStoryActivity activity;
	final boolean hottest;

	StoriesLoader(BaseActivity context, MotionStoryActivity activity, boolean hottest) {
		super(context);
		this.activity = activity;
		this.hottest = hottest;
	}

	@Override
	protected _Article loadInThread() {
		return hottest ? HttpProccess.getArticleHttpProccess().getArticleInfomation(PAGE_SIZE)
				: HttpProccess.getArticleHttpProccess().getArticleInfomationByCreateTime(PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_Article res) {
		super.postInUiThread(res);
		// Runs before the result check so the refresh indicator stops on failure too.
		activity.refreshList.onRefreshComplete();
		if (res == null || !res.isSuccess() || res.article == null) {
			context.ToastError();
			return;
		}
		show(res.article);
	}

	/** The stories of the tab, which the list shows. */
	void show(ArrayList<_ArticleItem> stories) {
		MotionStoryAdapter adapter = new MotionStoryAdapter(activity, stories);
		if (hottest) {
			activity.hottestAdapter = adapter;
		} else {
			activity.newestAdapter = adapter;
		}
		// Replaces whatever the list showed, so a refresh starts again from this first page.
		activity.listView.setAdapter(adapter);
	}
}
