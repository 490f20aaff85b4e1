/*
 * Shared holder of public fields that screens set and read directly. It extends ListenerRegistry
 * but notifies no one. markResultShown is the only setter; the other fields are assigned from
 * outside.
 */
package com.renrerix.marriagescoring.manager.state;

import com.renrerix.marriagescoring.manager.core.ListenerRegistry;
import com.renrerix.marriagescoring.ui.model.Channel;

/**
 * One-shot navigation flags of the older screens: a screen sets one for a later screen, which
 * reads and clears it.
 */
public class ActivityStateManager extends ListenerRegistry {
	private static ActivityStateManager sInstance;

	/** The channel whose topics the main screen opens (pendingTopic). */
	public Channel pendingTopicId;

	/** Leaving the rankings opens the main screen. */
	public boolean openMainOnExit;
	/** Leaving a test result returns to the main screen. */
	public boolean returnToMain;
	/** The main screen opens a channel's topics when it starts. */
	public boolean pendingTopic;

	/** A test result was shown: leaving the rankings opened from it goes to the main screen. */
	public void markResultShown() {
		openMainOnExit = true;
	}

	public static ActivityStateManager getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityStateManager();
		}
		return sInstance;
	}
}
