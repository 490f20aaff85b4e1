/*
 * Reuses StoriesLoader's result handling but asks for the page after the tab's last shown story,
 * and appends it to the tab's existing adapter instead of replacing it.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Article;
import com.renrerix.marriagescoring.manager.http.response._ArticleItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.MotionStoryAdapter;

/** Loads the stories after the last one of the tab's list and adds them to it. */
class StoriesPageLoader extends StoriesLoader {
	StoriesPageLoader(BaseActivity context, MotionStoryActivity activity, boolean hottest) {
		super(context, activity, hottest);
	}

	/**
	 * Chooses the adapter by tab, so a StoriesLoader run must already have set it.
	 */
	private MotionStoryAdapter adapter() {
		return hottest ? activity.hottestAdapter : activity.newestAdapter;
	}

	@Override
	protected _Article loadInThread() {
		// The id of the last row is the paging key; the adapter must hold at least one story, or
		// getItem would be asked for index -1.
		String last = ((_ArticleItem) adapter().getItem(adapter().getCount() - 1)).articlelId;
		return hottest ? HttpProccess.getArticleHttpProccess().getArticleInfomationUpSlideByModifyTime(last, PAGE_SIZE)
				: HttpProccess.getArticleHttpProccess().getArticleInfomationUpSlideByCreateTime(last, PAGE_SIZE);
	}

	@Override
	void show(ArrayList<_ArticleItem> stories) {
		// An empty page still reaches append and notify below, which then change nothing.
		if (stories.isEmpty()) {
			context.showToast("亲，没有更多了");
		}
		adapter().append(stories);
		adapter().notifyDataSetChanged();
	}
}
