/*
 * Lazily created, shared ListenerRegistry with no notify methods of its own. Screens use only the
 * inherited register and unregister.
 */
package com.renrerix.marriagescoring.manager.event;

import com.renrerix.marriagescoring.manager.core.ListenerRegistry;

/**
 * The older screens that follow the contact counts.
 */
public class ContactStats extends ListenerRegistry {
	private static ContactStats sInstance;

	public static ContactStats getInstance() {
		if (sInstance == null) {
			sInstance = new ContactStats();
		}
		return sInstance;
	}
}
