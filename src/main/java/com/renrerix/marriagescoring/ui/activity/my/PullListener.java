/*
 * Couples the timeline's swipe list to its pull-to-refresh. TimelineActivity.pendingIndex records
 * the open row, or -1 when none is open, and pulling stays off while one is.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.ui.view.swipelistview.SwipeListView;

/**
 * While a row of the timeline is swiped open (pendingIndex) the list cannot be pulled to
 * refresh; once it closes it can again.
 */
class PullListener implements SwipeListView.SwipeListener {
	private final TimelineActivity activity;

	PullListener(TimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpened(int position) {
		activity.pendingIndex = position;
		activity.refreshList.setPullEnabled(false);
	}

	@Override
	public void onClosed(int position) {
		// -1 marks that no row is open.
		activity.pendingIndex = -1;
		activity.refreshList.setPullEnabled(true);
	}
}
