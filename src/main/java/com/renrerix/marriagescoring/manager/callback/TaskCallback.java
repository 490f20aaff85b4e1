package com.renrerix.marriagescoring.manager.callback;

import com.renrerix.marriagescoring.ui.view.RankEntry;

/**
 * A screen given a task's result.
 */
public interface TaskCallback {
	default void onCallback(Object... values) {
	}

	default void onResult(Object... values) {
	}

	/** A person was tapped on a ranking chart. */
	default void onSelected(RankEntry entry) {
	}
}
