/*
 * Reschedules itself on every run. The loop stops once the mall is finishing, because only the
 * scheduleRefresh call at the end keeps it going.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

/**
 * Every 3 s, moves the mall's list of the latest exchanges on by one row (back to the first after
 * the last) and comes again.
 */
class RefreshRunnable implements Runnable {
	private final CoinMallActivity activity;

	RefreshRunnable(CoinMallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		if (activity.mallAdapter != null && !activity.mallAdapter.isEmpty()) {
			// With 4 rows, pageIndex goes 1, 2, 3, 0. A missing or empty adapter skips the move
			// but still reschedules.
			activity.pageIndex = (activity.pageIndex + 1) % activity.mallAdapter.getCount();
			activity.unusedList.smoothScrollToPosition(activity.pageIndex);
		}
		activity.scheduleRefresh();
	}
}
