package com.renrerix.marriagescoring.manager.event;

import com.renrerix.marriagescoring.manager.core.ListenerRegistry;

/**
 * The older lonely-chat screens that follow the chat's events (time left, applications).
 */
public class ActivityEventManager extends ListenerRegistry {
	private static ActivityEventManager sInstance;

	public static ActivityEventManager getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityEventManager();
		}
		return sInstance;
	}
}
