package com.renrerix.marriagescoring.manager.event;

import com.renrerix.marriagescoring.manager.core.ListenerRegistry;

/**
 * The older lonely-chat screens that follow the chat's events (time left, applications).
 */
public class ActivityEventManager extends ListenerRegistry {
	private static ActivityEventManager sInstance;
	/** The customer places of the user's companion profile, as the lonely chat list last gave them. */
	public int maxCount;

	public static ActivityEventManager getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityEventManager();
		}
		return sInstance;
	}
}
