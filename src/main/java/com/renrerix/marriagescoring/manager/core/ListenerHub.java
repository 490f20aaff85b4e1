package com.renrerix.marriagescoring.manager.core;

/**
 * The older screens that follow changes to items they show (comments, favourites).
 */
public class ListenerHub extends ListenerRegistry {
	private static ListenerHub sInstance;

	public static ListenerHub getInstance() {
		if (sInstance == null) {
			sInstance = new ListenerHub();
		}
		return sInstance;
	}
}
