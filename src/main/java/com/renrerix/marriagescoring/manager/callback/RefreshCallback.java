package com.renrerix.marriagescoring.manager.callback;

/**
 * A screen that reloads what it shows when told to.
 */
public interface RefreshCallback {
	default void onRefresh() {
	}
}
