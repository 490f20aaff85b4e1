/*
 * Turns off pull-to-refresh on MessageActivity's list while a swiped row is open and turns it back
 * on when the row closes; it keeps no state of its own.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

/**
 * While a message row is swiped open the list cannot be pulled to refresh; once it closes the
 * pull is back as the screen set it.
 */
class MessageRefreshListener implements SwipeListView.SwipeListener {
	private final MessageActivity activity;

	MessageRefreshListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened(int position) {
		activity.refreshListView.setPullEnabled(false);
	}

	@Override
	public void onClosed(int position) {
		// Restores the screen's own setting from isAltStyle instead of always turning pull on, so
		// a screen that never allowed pulling stays locked.
		activity.refreshListView.setPullEnabled(activity.isAltStyle());
	}
}
