/*
 * Runnable that sends a picked picture. It reads the picker's photo file path on the UI thread and
 * sends it through requestByTime on a background task. On an accepted reply, it points the message
 * at the local file and shows it through ChatSendTask.showSent.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.net.Uri;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.ui.model.ChatMessage;

/**
 * Once the picture is saved to the picker's file, sends it to the other user; a sent picture
 * shows at the bottom of the chat.
 */
class ImageSendTask implements Runnable {
	private final UserChatActivity activity;
	private final ChatMessage message;

	ImageSendTask(UserChatActivity activity, ChatMessage message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// The path is taken once, when the runnable runs, and the same final value serves both the
		// request and the message image.
		final String path = activity.imagePicker.getPhotoFile(activity).getAbsolutePath();
		new RequestTask<Object>(activity) {
			@Override
			protected Object loadInThread() {
				return activity.requestByTime(path);
			}

			@Override
			protected void postInUiThread(Object res) {
				super.postInUiThread(res);
				String time = activity.parseResponse(res);
				// A refused picture is not added to the list. An accepted one shows as a file URI
				// of the local copy, not a server address.
				if (time != null) {
					message.image = Uri.fromFile(new java.io.File(path)).toString();
					ChatSendTask.showSent(activity, message, time);
				}
			}
		}.start();
	}
}
