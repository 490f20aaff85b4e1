/*
 * Broadcasts an index-changed event with no arguments to every registered IIndexChangeListener,
 * synchronously on the caller's thread and in registration order.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.manager.interfaces.IIndexChangeListener;

import java.util.ArrayList;
import java.util.List;

public class IndexViewModel {
	/**
	 * An ArrayList accepts the same listener twice; that listener is then notified twice and needs
	 * two unregister calls.
	 */
	private List<IIndexChangeListener> mListeners = new ArrayList<IIndexChangeListener>();

	private static IndexViewModel mAccountViewModel;
	public static IndexViewModel getInstance() {
		if (mAccountViewModel == null) {
			mAccountViewModel = new IndexViewModel();
		}
		return mAccountViewModel;
	}

	public void registerAccountStateChangeListener(IIndexChangeListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterAccountStateChangeListener(IIndexChangeListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * No value is passed, so listeners must fetch any new data themselves.
	 */
	public void onIndexChanged() {
		if (mListeners != null) {
			IIndexChangeListener listener = null;
			for (int i = 0; i < mListeners.size(); i++) {
				listener = mListeners.get(i);
				listener.onIndexChanged();
			}
		}
	}
}
