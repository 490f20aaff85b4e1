package com.renrerix.marriagescoring.manager.callback;

/**
 * A screen that decides what leaving it does.
 */
public interface BackPressCallback {
	default void onFinishRequested() {
	}
}
