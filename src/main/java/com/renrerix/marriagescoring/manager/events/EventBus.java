/*
 * Shared registry whose post hands the same varargs array to each registered EventListener in
 * registration order, skipping objects of other types.
 */
package com.renrerix.marriagescoring.manager.events;

import com.renrerix.marriagescoring.manager.core.ListenerRegistry;
import com.renrerix.marriagescoring.manager.listener.EventListener;

/**
 * Events posted to the registered EventListeners (the guide closes on one).
 */
public class EventBus extends ListenerRegistry {
	private static EventBus sInstance;

	public static EventBus getInstance() {
		if (sInstance == null) {
			sInstance = new EventBus();
		}
		return sInstance;
	}

	/**
	 * post() with no arguments delivers an empty array. Each listener gets the same array
	 * instance.
	 */
	public void post(Object... values) {
		for (Object listener : listeners()) {
			if (listener instanceof EventListener) {
				((EventListener) listener).onEvent(values);
			}
		}
	}
}
