package com.renrerix.marriagescoring.manager.callback;

/**
 * A screen told of chat notices.
 */
public interface ChatListener {
	default void onNoticeText(String text) {
	}
}
