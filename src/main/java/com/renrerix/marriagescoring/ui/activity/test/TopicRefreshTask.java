/*
 * Next-page loader for a tab of the topic vote screen. It pages on from the adapter that
 * TopicLoadTask stored for the same hot flag, and appends to that adapter in place.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpVoteProccess;
import com.renrerix.marriagescoring.manager.http.response._Vote;
import com.renrerix.marriagescoring.ui.adapter.TopicListAdapter2;

/**
 * Loads the next page of a tab's wanted tests, after the last one shown.
 */
class TopicRefreshTask extends RequestTask<_Vote> {
	private final TopicVoteActivity activity;
	private final TopicListAdapter2 adapter;
	private final boolean hot;

	TopicRefreshTask(TopicVoteActivity context, TopicVoteActivity activity, boolean hot) {
		super(context);
		this.activity = activity;
		this.hot = hot;
		// The adapter is captured at construction, so this tab's first page must already be loaded
		// when the task is created; loadInThread reads from it.
		adapter = hot ? activity.hotAdapter : activity.newAdapter;
	}

	@Override
	protected _Vote loadInThread() {
		// The id of the last shown item is the cursor. With an empty adapter, getCount() - 1 is
		// -1, so the tab needs at least one item before it can page.
		String lastId = adapter.getItem(adapter.getCount() - 1).testVoteId;
		return hot ? HttpVoteProccess.getInstance().getTestVoteUpSlideByTemp(lastId, TopicLoadTask.PAGE_SIZE)
				: HttpVoteProccess.getInstance().getTestVoteUpSlideByCreateTime(lastId, TopicLoadTask.PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_Vote res) {
		super.postInUiThread(res);
		activity.refreshLayout.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		// Appended rather than replaced, so the rows already shown stay.
		adapter.append(res.testVote);
		activity.refreshLayout.hasMore(!"true".equals(res.isLast));
	}
}
