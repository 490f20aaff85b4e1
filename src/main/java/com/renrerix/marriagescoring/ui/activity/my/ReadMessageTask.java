/*
 * Runs markReadMessage for one message off the UI thread. On success it records the message
 * locally, lowers the stored unread count and redraws MessageActivity's list through its adapter.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._MyMessageItem;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Marks a system message read on the server; then its row loses the unread dot and the unread
 * count drops by one.
 */
class ReadMessageTask extends RequestTask<Boolean> {
	private final MessageActivity activity;
	private final _MyMessageItem msg;

	ReadMessageTask(BaseActivity context, MessageActivity activity, _MyMessageItem msg) {
		super(context);
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	protected void preInUiThread() {
	}

	@Override
	protected Boolean loadInThread() {
		return HttpProccess.getTimelineHttpProccess().markReadMessage(msg.myMessageId);
	}

	@Override
	protected void postInUiThread(Boolean read) {
		super.postInUiThread(read);
		if (read != null && read) {
			// The read mark is keyed by the hash codes of title and text, with 0 for a null part;
			// for example, a message without a title gets "message_0_" followed by its text's
			// hash. Two messages with the same title and text share one mark.
			VotePrefrences.setVoted("message_" + (msg.title == null ? 0 : msg.title.hashCode()) + "_"
					+ (msg.context == null ? 0 : msg.context.hashCode()), 1);
			// Math.max keeps the stored count from going below 0 when it is already 0.
			UnreadPrefrences.setMineSysMsg(Math.max(0, UnreadPrefrences.getMineSysMsg() - 1));
			// Redraws the rows after the stored mark and count have changed.
			activity.messageAdapter.notifyDataSetChanged();
		}
	}
}
