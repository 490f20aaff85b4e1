/*
 * Stores the list's pull-to-refresh view and the pull state to return to. The lonely list's pull
 * is enabled unless isAltStyle() is true; the chat list's is always enabled.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase;
import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

/**
 * While a chat row is swiped open its list cannot be pulled to refresh; once it closes the pull
 * is back as the screen set it.
 */
class ChatListSwipeListener implements SwipeListView.SwipeListener {
	private final PullToRefreshBase<?> pull;
	private final boolean pullEnabled;

	ChatListSwipeListener(LoneListActivity activity) {
		pull = activity.refreshList;
		pullEnabled = !activity.isAltStyle();
	}

	ChatListSwipeListener(LoneChatListActivity activity) {
		pull = activity.refreshListView;
		pullEnabled = true;
	}

	@Override
	public void onOpened(int position) {
		// Opening any row disables pulling. Closing restores the stored state, not whatever state
		// the pull had before the row opened.
		pull.setPullEnabled(false);
	}

	@Override
	public void onClosed(int position) {
		pull.setPullEnabled(pullEnabled);
	}
}
