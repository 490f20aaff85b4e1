/*
 * Base of the older hubs: an ordered list of registered objects. Subclasses walk a snapshot of it
 * when they notify, so calls follow registration order.
 */
package com.renrerix.marriagescoring.manager.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens registered with one of the older hubs: a screen registers itself (any class, so
 * the hub tells it what it implements) in onCreate and unregisters in onDestroy.
 */
public abstract class ListenerRegistry {
	private final List<Object> mListeners = new ArrayList<Object>();

	public void register(Object listener) {
		// contains uses equals, so registering an object again does nothing, and a single
		// unregister removes it.
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregister(Object listener) {
		mListeners.remove(listener);
	}

	/** A copy, so a listener may unregister while it is being told. */
	protected List<Object> listeners() {
		return new ArrayList<Object>(mListeners);
	}
}
