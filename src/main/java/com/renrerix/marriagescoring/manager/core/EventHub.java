/*
 * Shared hub for the older screens' account events. Every registered object that implements
 * ActivityCallback is told; other registrants are skipped. clear empties the registry, for example
 * after a log-out.
 */
package com.renrerix.marriagescoring.manager.core;

import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * The older screens' account events: a log-in or a saved profile field is told to every
 * registered ActivityCallback.
 */
public class EventHub extends ListenerRegistry {
	private static EventHub sInstance;

	public static EventHub getInstance() {
		if (sInstance == null) {
			sInstance = new EventHub();
		}
		return sInstance;
	}

	/** Forgets every screen, as a log-out leaves none of the old session's screens listening. */
	public void clear() {
		// listeners() returns a copy, so unregistering inside this loop does not disturb the loop.
		for (Object listener : listeners()) {
			unregister(listener);
		}
	}

	/** A profile field (an IUserInfo key) was saved: the screens are told (main thread). */
	public void notifyValueChanged(int type, Object value) {
		for (Object listener : listeners()) {
			// Each callback gets the specific field change first, then the general profile-changed
			// signal.
			if (listener instanceof ActivityCallback) {
				((ActivityCallback) listener).onValueChanged(type, value);
				((ActivityCallback) listener).onUserProfileChanged();
			}
		}
	}

	/** A log-in saved the account: the user is signed in and the screens are told (main thread). */
	public void notifyLoginChanged() {
		// The log-in flag is set before any callback runs, so a screen that checks it from
		// onLoginChanged already sees true.
		UserPrefrences.setUserLogin(true);
		for (Object listener : listeners()) {
			if (listener instanceof ActivityCallback) {
				((ActivityCallback) listener).onLoginChanged();
			}
		}
	}
}
