package com.renrerix.marriagescoring.ui.activity;

/**
 * Ends the wait for a second back press: after it, one press only warns again.
 */
class ExitRunnable implements Runnable {
	private final MainActivity activity;

	ExitRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
