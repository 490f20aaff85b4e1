/*
 * Runnable posted by the chat screen with a message. When it runs, it sends a follow request for
 * the chat's contact on a background task, and on success it toasts a nickname.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChatMessage;
import com.renrerix.marriagescoring.manager.http.response._ChatResponse;

/**
 * A while into a chat with a user the user does not follow, follows them, so that their page and
 * updates come to the user's timeline; the user is told.
 */
class ChatDelayTask implements Runnable {
	private final UserChatActivity activity;
	private final _ChatMessage data;

	ChatDelayTask(UserChatActivity activity, _ChatMessage data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void run() {
		// The screen may have been closed while the runnable waited; a finishing activity gets no
		// request and no toast.
		if (activity.isFinishing()) {
			return;
		}
		new RequestTask<_ChatResponse>(activity) {
			// Left empty, so this request shows no loading view while it runs.
			@Override
			protected void preInUiThread() {
			}

			@Override
			protected _ChatResponse loadInThread() {
				return HttpProccess.getFriendShipHttpProccess().addAttention(activity.contact.loginId);
			}

			@Override
			protected void postInUiThread(_ChatResponse res) {
				// Failure stays silent and only success is reported. The name shown comes from the
				// message passed in, not from the contact whose loginId was sent.
				if (res != null && res.isSuccess()) {
					activity.showToast("已关注" + data.nickName);
				}
			}
		}.start();
	}
}
