/*
 * Defers TimelineActivity.showTab(tab) until the task runs; the tab number is captured when the
 * task is made.
 */
package com.renrerix.marriagescoring.ui.activity.my;

/**
 * Shows a tab of the timeline once the list has scrolled back to its top.
 */
class TabSwitchTask implements Runnable {
	private final TimelineActivity activity;
	private final int tab;

	TabSwitchTask(TimelineActivity activity, int tab) {
		this.activity = activity;
		this.tab = tab;
	}

	@Override
	public void run() {
		activity.showTab(tab);
	}
}
