/*
 * Sends one chat message through the activity's buildRequest and parseResponse. showSent is shared
 * with ImageSendTask; it puts an accepted message at the bottom of the list with the server's time
 * and the user's avatar.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.ChatMessage;

import java.util.Collections;

/**
 * Sends the text typed to the other user; a sent message shows at the bottom of the chat and the
 * input is cleared, a refused one may be sent again.
 */
class ChatSendTask extends RequestTask<Object> {
	private final UserChatActivity activity;
	private final ChatMessage message;

	ChatSendTask(BaseActivity context, UserChatActivity activity, ChatMessage message) {
		super(context);
		this.activity = activity;
		this.message = message;
	}

	@Override
	protected Object loadInThread() {
		return activity.buildRequest();
	}

	@Override
	protected void postInUiThread(Object res) {
		super.postInUiThread(res);
		String time = activity.parseResponse(res);
		// A null time means the send was refused or did not go through. lastSentText is reset and
		// the input keeps its text, so the user can send it again.
		if (time == null) {
			activity.lastSentText = "";
			return;
		}
		showSent(activity, message, time);
		// The input is cleared only after the server accepts, so a refused send does not lose the
		// text.
		activity.inputEdit.setText("");
	}

	/** A message the user sent, at the bottom of the chat. */
	static void showSent(UserChatActivity activity, ChatMessage message, String time) {
		// The message object is changed in place; messageType 0 is set on every message the user
		// sends through here.
		message.time = time;
		message.messageType = 0;
		message.headImage = SessionManager.getAvatarUrl();
		// If the first page has not built the adapter yet, an accepted message is not added to the
		// list.
		if (activity.messageAdapter != null) {
			activity.messageAdapter.append(Collections.singletonList(message));
			activity.contentListView.setSelection(activity.messageAdapter.getCount());
		}
	}
}
