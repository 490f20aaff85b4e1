/*
 * Stretches TimelineActivity.avatarView by the pull distance. pendingY is -1 outside a pull and
 * holds the base height during one.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.view.ViewGroup;

/**
 * As the timeline is pulled down, its header picture grows by the distance pulled (pendingY is
 * its height before the pull), and goes back when the pull ends.
 */
class RefreshListener implements com.renrerix.marriagescoring.ui.view.pull2refresh.PullToRefreshBase.OnPullListener {
	private final TimelineActivity activity;

	RefreshListener(TimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPull(int distance) {
		ViewGroup.LayoutParams params = activity.avatarView.getLayoutParams();
		// The first callback of a pull captures the base height; for example, a base of 200 and a
		// distance of 50 give 250.
		if (activity.pendingY < 0) {
			activity.pendingY = params.height;
		}
		params.height = (int) activity.pendingY + distance;
		activity.avatarView.requestLayout();
		// A distance of 0 ends the pull: the height is back at its base, and pendingY is reset so
		// the next pull reads the height again.
		if (distance == 0) {
			activity.pendingY = -1f;
		}
	}
}
