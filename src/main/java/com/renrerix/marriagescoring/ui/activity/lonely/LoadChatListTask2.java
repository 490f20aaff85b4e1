/*
 * Pages through the chats using the activity's page and pageSize. loadInThread moves the page
 * through resetPage(more) before asking, and postInUiThread either appends the converted items to
 * the current adapter or replaces that adapter with a new one. A failed reply shows an error and
 * leaves the list untouched.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatList;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatListDataSource;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.ChatAdapter;

/**
 * Loads all the user's lonely chats, latest first: the first page anew, or with more set the
 * next page after those shown.
 */
class LoadChatListTask2 extends RequestTask<_DatingChatList> {
	private final LoneChatListActivity activity;
	private final boolean more;

	LoadChatListTask2(BaseActivity context, LoneChatListActivity activity, boolean more) {
		super(context);
		this.activity = activity;
		this.more = more;
	}

	@Override
	protected _DatingChatList loadInThread() {
		// The page must be set before the next line reads it. The activity holds the page between
		// calls.
		activity.resetPage(more);
		return HttpProccess.getLoneHttpProccess().showLonelyChat(activity.page, activity.pageSize);
	}

	@Override
	protected void postInUiThread(_DatingChatList res) {
		super.postInUiThread(res);
		// The refresh indicator is stopped before the reply is checked, so it also ends on
		// failure.
		activity.refreshListView.onRefreshComplete();
		if (res == null || !res.isSuccessNew() || res.datasource == null) {
			context.ToastError();
			return;
		}
		ArrayList<_ChatListItem> chats = new ArrayList<_ChatListItem>();
		for (_DatingChatListDataSource item : res.datasource) {
			chats.add(new _ChatListItem(item));
		}
		if (more) {
			activity.adapter.append(chats);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.adapter = new ChatAdapter(activity, chats);
			activity.listView.setAdapter(activity.adapter);
		}
	}
}
