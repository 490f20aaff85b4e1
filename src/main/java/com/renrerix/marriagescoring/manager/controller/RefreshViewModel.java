/*
 * Broadcasts a refresh request carrying an int type to every registered IRefreshListener,
 * synchronously and in registration order.
 */
package com.renrerix.marriagescoring.manager.controller;

import com.renrerix.marriagescoring.manager.interfaces.IRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RefreshViewModel {
	/**
	 * Duplicate registrations are kept, and each copy is notified.
	 */
	private List<IRefreshListener> mListeners = new ArrayList<IRefreshListener>();

	private static RefreshViewModel mAccountViewModel;

	public static RefreshViewModel getInstance() {
		if (mAccountViewModel == null) {
			mAccountViewModel = new RefreshViewModel();
		}
		return mAccountViewModel;
	}

	public void registerTopicChangeListener(IRefreshListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterTopicChangeListener(IRefreshListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Passes the type through unchanged; this class gives its values no meaning.
	 */
	public void onRefresh(final int type) {
		if (mListeners != null) {
			IRefreshListener listener = null;
			for (int i = 0; i < mListeners.size(); i++) {
				listener = mListeners.get(i);
				listener.onRefresh(type);
			}
		}
	}

}
