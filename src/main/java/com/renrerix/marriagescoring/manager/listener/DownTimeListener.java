/*
 * Every method has an empty default, so an implementer overrides only the events it handles.
 */
package com.renrerix.marriagescoring.manager.listener;

/**
 * A lonely-chat or mall screen told of the chat's time left and of results.
 */
public interface DownTimeListener {
	default void updateDownTime(String time) {
	}

	default void onResult(String result) {
	}

	default void onPayResult(String result) {
	}
}
