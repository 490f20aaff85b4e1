/*
 * Polling fetch of new messages from the chat's contact, started by ChatScheduleTask. The
 * activity's isFetching flag is a lock shared with the other steps: start sets it and
 * postInUiThread clears it, so a second start while a fetch runs is dropped.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.ChatMessage;

import java.util.ArrayList;

/**
 * Fetches the messages of the other user not read yet and puts them below the ones shown (one
 * fetch at a time; it shows no loading view).
 */
class ChatHistoryTask extends RequestTask<Object> {
	private final UserChatActivity activity;

	ChatHistoryTask(BaseActivity context, UserChatActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public RequestTask<Object> start() {
		// A start during a running fetch is dropped, not queued; the task is returned either way
		// so that callers can chain.
		if (!activity.isFetching) {
			activity.isFetching = true;
			super.start();
		}
		return this;
	}

	@Override
	protected void preInUiThread() {
	}

	@Override
	protected Object loadInThread() {
		return activity.requestByKey(activity.contact.loginId);
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void postInUiThread(Object res) {
		// Cleared before parsing, so the next poll can run even when nothing new arrived.
		activity.isFetching = false;
		ArrayList<ChatMessage> messages = activity.parseHistory(res);
		// Nothing is shown before a first page has built messageAdapter, and an empty result plays
		// no sound. New messages are scrolled into view, and the sound at index 1 of soundIds
		// plays at full volume with no loop at normal rate.
		if (!messages.isEmpty() && activity.messageAdapter != null) {
			activity.messageAdapter.append(messages);
			activity.contentListView.setSelection(activity.messageAdapter.getCount());
			activity.soundPool.play((Integer) activity.soundIds.get(1), 1, 1, 0, 0, 1);
		}
	}
}
