/*
 * First-page loader for one tab of the topic vote screen. The hot flag picks both the server
 * ordering and which adapter field of the activity gets the new list, and TopicRefreshTask later
 * reads that field to page on.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpVoteProccess;
import com.renrerix.marriagescoring.manager.http.response._Vote;
import com.renrerix.marriagescoring.ui.adapter.TopicListAdapter2;

/**
 * Loads the first page of the wanted tests, the most liked (hot) or the newest, into its tab.
 */
class TopicLoadTask extends RequestTask<_Vote> {
	/**
	 * Shared with TopicRefreshTask, so the first and the further pages of a tab ask for the same
	 * number of items.
	 */
	static final int PAGE_SIZE = 10;
	private final TopicVoteActivity activity;
	private final boolean hot;

	TopicLoadTask(TopicVoteActivity context, TopicVoteActivity activity, boolean hot) {
		super(context);
		this.activity = activity;
		this.hot = hot;
	}

	@Override
	protected _Vote loadInThread() {
		return hot ? HttpVoteProccess.getInstance().getTestVoetInfomationByTemp(PAGE_SIZE)
				: HttpVoteProccess.getInstance().getTestVoetInfomationByCreateTime(PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_Vote res) {
		super.postInUiThread(res);
		// The pull indicator is stopped before the result check, so it also ends when the load
		// fails.
		activity.refreshLayout.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		// A new adapter replaces the tab's list instead of appending to it, so pulling the first
		// page again drops the pages loaded earlier.
		TopicListAdapter2 adapter = new TopicListAdapter2(activity, res.testVote);
		if (hot) {
			activity.hotAdapter = adapter;
		} else {
			activity.newAdapter = adapter;
		}
		activity.listView.setAdapter(adapter);
		// Paging stays on unless the server sends the exact string "true" in isLast; null or any
		// other value keeps it on.
		activity.refreshLayout.hasMore(!"true".equals(res.isLast));
	}
}
