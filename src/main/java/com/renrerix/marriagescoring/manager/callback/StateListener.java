package com.renrerix.marriagescoring.manager.callback;

/**
 * A screen that shows the user's counts.
 */
public interface StateListener {
	default void onStatsChanged(int count) {
	}
}
