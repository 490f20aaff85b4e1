/*
 * Requests page 1 with a page size of 3. When the reply succeeds with a datasource, it rebuilds
 * the header's ChatAdapter from fresh _ChatListItem copies. The list is also saved under
 * showLonelyChat, the key that ClearCacheTask empties, and the delete handler is attached before
 * the adapter is set. Any failure returns silently and leaves what was shown.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import java.util.ArrayList;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.event.ActivityEventManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChatListItem;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatList;
import com.renrerix.marriagescoring.manager.http.response5._DatingChatListDataSource;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.ChatAdapter;

/**
 * Loads the user's three latest lonely chats into the list's header (kept for the next start),
 * and the customer places of the user's companion profile.
 */
class LoadChatListTask extends RequestTask<_DatingChatList> {
	private final LoneListActivity activity;

	LoadChatListTask(BaseActivity context, LoneListActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _DatingChatList loadInThread() {
		return HttpProccess.getLoneHttpProccess().showLonelyChat(1, 3);
	}

	@Override
	protected void postInUiThread(_DatingChatList res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccessNew() || res.datasource == null) {
			return;
		}
		if (res.totaldatasource != null) {
			// totalChat must be a decimal integer string, or parseInt throws
			// NumberFormatException. This line sets maxCount outright, whereas CreateLoneTask only
			// adds to it.
			ActivityEventManager.getInstance().maxCount = Integer.parseInt(res.totaldatasource.totalChat);
		}
		ArrayList<_ChatListItem> chats = new ArrayList<_ChatListItem>();
		for (_DatingChatListDataSource item : res.datasource) {
			chats.add(new _ChatListItem(item));
		}
		FilePrefrences.saveObjectThread("showLonelyChat", chats);
		activity.chatAdapter = new ChatAdapter(activity, chats);
		activity.chatAdapter.setOnActionListener(new ChatActionListener(activity));
		activity.chatListView.setAdapter(activity.chatAdapter);
		// Called after the adapter changes, so that the empty views match the new chat count.
		activity.updateEmptyViews();
	}
}
