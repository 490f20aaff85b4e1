/*
 * Each message pushes the chat's current downTime to ActivityEventManager, but only while the chat
 * activity is still alive.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.os.Handler;
import android.os.Message;

import com.renrerix.marriagescoring.manager.event.ActivityEventManager;

/**
 * The chat heard its time from the server while it runs: the open lonely screens (the profile
 * behind it, the chat itself) are told when it ends.
 */
class MessageHandler extends Handler {
	private final LoneChatActivity activity;

	MessageHandler(LoneChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive after the chat screen is gone are dropped, so no stale time is sent
		// out.
		if (activity.alive) {
			ActivityEventManager.getInstance().updateDownTime(activity.downTime);
		}
	}
}
