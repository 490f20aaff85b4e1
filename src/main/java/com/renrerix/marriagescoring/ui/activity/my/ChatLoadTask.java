/*
 * Loads the recent chats for the timeline's chats tab. On success it caches them per user through
 * FilePrefrences and builds a new ChatAdapter with its delete listener. It attaches that adapter
 * to the shared list only when the chats tab is current. With background set, the loading view and
 * the failure toast are both suppressed.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.view.View;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChatList;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.ChatAdapter;

/**
 * Loads the user's recent chats into the timeline's chats tab (in the background with no loading
 * view) and keeps them, per user, for the next start.
 */
class ChatLoadTask extends RequestTask<_ChatList> {
	/** TimelineActivity's tab of the chats. */
	private static final int TAB_CHATS = 1;
	private final TimelineActivity activity;
	private final boolean background;

	ChatLoadTask(BaseActivity context, TimelineActivity activity, boolean background, boolean manual) {
		super(context);
		this.activity = activity;
		this.background = background;
	}

	@Override
	protected void preInUiThread() {
		// Background loads skip RequestTask's default pre-step, so no loading view appears.
		if (!background) {
			super.preInUiThread();
		}
	}

	@Override
	protected _ChatList loadInThread() {
		return HttpProccess.getFriendShipHttpProccess().getRecentContactsList();
	}

	@Override
	protected void postInUiThread(_ChatList res) {
		super.postInUiThread(res);
		// Pull-to-refresh is ended on every outcome, before the failure check.
		activity.refreshList.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			// A background failure is silent and leaves the current list as it is.
			if (!background) {
				context.showToast("无法连接服务器");
			}
			return;
		}
		// The key is "timeline_chats" plus the user id, so a different account never reads this
		// user's cached chats.
		FilePrefrences.saveObject("timeline_chats" + SessionManager.getUserId(), res.myRecentContacts);
		// The adapter is replaced even when another tab is showing, so switching to the chats tab
		// later finds the fresh list.
		activity.chatAdapter = new ChatAdapter(activity, res.myRecentContacts);
		activity.chatAdapter.setOnActionListener(new ChatAdapterListener(activity));
		// listView is shared between tabs. Setting the adapter while another tab is current would
		// replace that tab's content.
		if (activity.currentTab == TAB_CHATS) {
			activity.listView.setAdapter(activity.chatAdapter);
			activity.emptyHintView.setText("暂时没有好友消息");
			activity.emptyHintView.setVisibility(activity.chatAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
