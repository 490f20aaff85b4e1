/*
 * Broadcasts count changes to registered ICountChangeListener instances. Callers pass one of the
 * type constants plus a key, and each listener receives them with an increment of one.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.manager.interfaces.ICountChangeListener;

import java.util.ArrayList;
import java.util.List;

public class CountViewModel {
	private List<ICountChangeListener> mListeners = new ArrayList<ICountChangeListener>();

	/**
	 * Type codes passed as msg to onIndexChanged; no constant here uses 6.
	 */
	public static final int DISCOVERY = 0;
	public static final int ASK_UP = 1;
	public static final int ASK_COMMENT = 2;
	public static final int TOPIC_UP = 3;
	public static final int TOPIC_COMMENT = 4;
	public static final int CHANNEL = 5;
	public static final int TOPIC_DOWN = 7;
	public static final int ASK_DOWN = 8;
	public static final int HAPPY_COMMENT = 9;

	public static final int HAPPY_FINISH = 10;

	private static CountViewModel mAccountViewModel;

	public static CountViewModel getInstance() {
		if (mAccountViewModel == null) {
			mAccountViewModel = new CountViewModel();
		}
		return mAccountViewModel;
	}

	public void registerAccountStateChangeListener(ICountChangeListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterAccountStateChangeListener(
			ICountChangeListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Each call reports a single increment because the count argument is always 1, so adding n
	 * needs n calls. Listeners run synchronously on the caller's thread, in registration order.
	 */
	public void onIndexChanged(final int msg, final String key) {
		if (mListeners != null) {
			ICountChangeListener listener = null;
			for (int i = 0; i < mListeners.size(); i++) {
				listener = mListeners.get(i);
				listener.onCountAdded(msg, key, 1);
			}
		}
	}
}
