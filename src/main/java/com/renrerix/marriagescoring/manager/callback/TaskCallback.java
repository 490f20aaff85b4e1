package com.renrerix.marriagescoring.manager.callback;

/**
 * A screen given a task's result.
 */
public interface TaskCallback {
	default void onCallback(Object... values) {
	}

	default void onResult(Object... values) {
	}
}
