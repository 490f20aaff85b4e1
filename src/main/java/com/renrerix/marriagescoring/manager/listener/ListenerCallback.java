/*
 * All three callbacks default to doing nothing, so implementers override only what they need.
 */
package com.renrerix.marriagescoring.manager.listener;

/**
 * The lonely list told of the account.
 */
public interface ListenerCallback {
	default void onUserLogin() {
	}

	default void onUserLogout() {
	}

	default void onUserChanged() {
	}
}
