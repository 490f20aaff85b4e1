/*
 * Shared ListenerRegistry that passes a comment's outcome to every registered ActionCallback and
 * skips other registrants.
 */
package com.renrerix.marriagescoring.manager.core;

import com.renrerix.marriagescoring.manager.callback.ActionCallback;

/**
 * The older screens that follow changes to items they show (comments, favourites).
 */
public class ListenerHub extends ListenerRegistry {
	private static ListenerHub sInstance;

	public static ListenerHub getInstance() {
		if (sInstance == null) {
			sInstance = new ListenerHub();
		}
		return sInstance;
	}

	/** A comment was posted (code 0) or refused, with the message to show. */
	public void notifyCommentResult(int code, String message) {
		// Loops over the snapshot, so a screen can unregister while it handles the result.
		for (Object listener : listeners()) {
			if (listener instanceof ActionCallback) {
				((ActionCallback) listener).onCommentResult(code, message);
			}
		}
	}
}
