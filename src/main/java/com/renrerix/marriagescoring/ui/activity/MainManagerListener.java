/*
 * Forwards each count unchanged from the ManagerListener interface to MainActivity's own
 * setMessageDotCount.
 */
package com.renrerix.marriagescoring.ui.activity;

/**
 * Passes the number of unread messages to the main screen's message dot.
 */
class MainManagerListener implements ManagerListener {
	private final MainActivity activity;

	MainManagerListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void setMessageDotCount(int count) {
		activity.setMessageDotCount(count);
	}
}
