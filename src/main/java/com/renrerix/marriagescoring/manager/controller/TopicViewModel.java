/*
 * Passes a topic deletion to every registered ITopicListener through one shared instance. Screens
 * register and unregister themselves, and the code that deletes a topic calls onTopicDelete with
 * the topic's id.
 */
package com.renrerix.marriagescoring.manager.controller;

import java.util.ArrayList;
import java.util.List;

import com.renrerix.marriagescoring.manager.interfaces.ITopicListener;

public class TopicViewModel {
	private List<ITopicListener> mListeners = new ArrayList<ITopicListener>();

	private static TopicViewModel mTopicViewModel;

	public static TopicViewModel getInstance() {
		if (mTopicViewModel == null) {
			mTopicViewModel = new TopicViewModel();
		}
		return mTopicViewModel;
	}

	/**
	 * The list keeps duplicates, so a listener registered twice is told twice and needs two
	 * unregister calls.
	 */
	public void registerTopicListener(ITopicListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterTopicListener(ITopicListener listener) {
		mListeners.remove(listener);
	}

	public void onTopicDelete(String topicId) {
		// Loops over a copy, so a listener can unregister itself during the call without breaking
		// the loop.
		for (ITopicListener listener : new ArrayList<ITopicListener>(mListeners)) {
			listener.onTopicDelete(topicId);
		}
	}
}
