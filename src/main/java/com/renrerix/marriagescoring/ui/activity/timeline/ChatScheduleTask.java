/*
 * Polling tick: it starts a ChatHistoryTask, which is dropped if one is still running, and then
 * schedules the next tick whether or not that fetch started.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

/**
 * Looks for messages the other user sent since, then comes again a little later while the chat
 * is open.
 */
class ChatScheduleTask implements Runnable {
	private final UserChatActivity activity;

	ChatScheduleTask(UserChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		new ChatHistoryTask(activity, activity).start();
		activity.scheduleRefresh();
	}
}
