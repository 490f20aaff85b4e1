/*
 * Page loader of the chat screen. activity.requestPage and parseMessages do the request and the
 * parsing, and this task decides where the messages go. The load that builds the adapter also
 * starts the polling cycle through scheduleRefresh when autoRefresh is on. Later loads with newer
 * set prepend to the adapter.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._ChatMessage;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.ChatListAdapter;
import com.renrerix.marriagescoring.ui.model.ChatMessage;

import java.util.ArrayList;

/**
 * Loads the latest messages of the chat (then the chat keeps looking for new ones), or, for a
 * pull, the 20 before the first one shown, put above it.
 */
class ChatLoadTask extends RequestTask<Object> {
	private final UserChatActivity activity;
	private final boolean newer;

	ChatLoadTask(BaseActivity context, UserChatActivity activity, boolean newer) {
		super(context);
		this.activity = activity;
		this.newer = newer;
	}

	@Override
	protected Object loadInThread() {
		return activity.requestPage(newer);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void postInUiThread(Object res) {
		super.postInUiThread(res);
		activity.refreshList.onRefreshComplete();
		// Any reply that is not a BaseHttpResponse, null included, counts as a failure, and so
		// does an unsuccessful one.
		if (!(res instanceof BaseHttpResponse) || !((BaseHttpResponse) res).isSuccess()) {
			context.showToast("无法连接服务器");
			return;
		}
		ArrayList<ChatMessage> messages = activity.parseMessages(res);
		// Read before the adapter is created below, because it decides whether polling starts. It
		// is true only on the load that makes the adapter.
		boolean first = activity.messageAdapter == null;
		if (newer && !first) {
			activity.messageAdapter.prepend(messages);
			// Selecting the count of prepended rows keeps the old top row in view. For example,
			// after 20 rows are prepended the list lands on position 20, the message that was
			// first before.
			activity.contentListView.setSelection(messages.size());
		} else {
			// This branch is also taken when newer is false and an adapter already exists: the
			// list is rebuilt from this page alone, dropping earlier rows.
			activity.messageAdapter = new ChatListAdapter(activity, messages);
			activity.contentListView.setAdapter(activity.messageAdapter);
			activity.contentListView.setSelection(activity.messageAdapter.getCount());
		}
		// Only a _ChatMessage reply can report the last page; any other successful reply is passed
		// as not last.
		activity.onDataLoaded(res instanceof _ChatMessage && ((_ChatMessage) res).isLast());
		// Polling starts only on the load that made the adapter, so pulling further pages does not
		// start a second cycle.
		if (first && activity.autoRefresh) {
			activity.scheduleRefresh();
		}
	}
}
