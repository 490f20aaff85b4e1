package com.renrerix.marriagescoring.manager.callback;

/**
 * A screen told what happened to an item it shows: (what happened, the item's id).
 */
public interface ActionCallback {
	default void onAction(int type, String id) {
	}

	default void onUpdate(int type, String id) {
	}

	default void onItemUpdated(int type, String id) {
	}

	default void onCommentResult(int type, String id) {
	}

	default void onActionResult(int type, String id) {
	}

	default void onUserUpdated(int type, String id) {
	}

	default void onTaskEvent(int type, String id) {
	}

	default void onTopicEvent(int type, String id) {
	}
}
