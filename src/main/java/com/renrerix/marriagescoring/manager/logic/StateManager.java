/*
 * Lazily created, shared ListenerRegistry with no notify methods. Registrants are managed only
 * through the inherited register and unregister.
 */
package com.renrerix.marriagescoring.manager.logic;

import com.renrerix.marriagescoring.manager.core.ListenerRegistry;

/**
 * The older screens that follow the counts shown on the discovery tab.
 */
public class StateManager extends ListenerRegistry {
	private static StateManager sInstance;

	public static StateManager getInstance() {
		if (sInstance == null) {
			sInstance = new StateManager();
		}
		return sInstance;
	}
}
