/*
 * One shared, lazily created ListenerRegistry with no notify methods of its own. Screens use only
 * the inherited register and unregister.
 */
package com.renrerix.marriagescoring.manager.core;

/**
 * The older screens that follow refresh events.
 */
public class EventRegistry extends ListenerRegistry {
	private static EventRegistry sInstance;

	public static EventRegistry getInstance() {
		if (sInstance == null) {
			sInstance = new EventRegistry();
		}
		return sInstance;
	}
}
