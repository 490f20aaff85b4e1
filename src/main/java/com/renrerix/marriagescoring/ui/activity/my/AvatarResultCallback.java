/*
 * Reads the cropped image's path from the timeline's imageChooser and uploads it on a RequestTask.
 * On success it calls startReloadTask on the timeline; on failure it shows a toast.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;

/**
 * Once the cropped head image is saved to the picker's file, uploads it as the user's head
 * image; then the timeline reloads the user.
 */
class AvatarResultCallback implements Runnable {
	private final TimelineActivity activity;

	AvatarResultCallback(TimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The path is resolved on the calling thread before the task starts, so the background
		// step only uses a String.
		final String path = activity.imageChooser.getImageFile(activity).getAbsolutePath();
		new RequestTask<_UserMessage>(activity) {
			@Override
			protected _UserMessage loadInThread() {
				return HttpProccess.getUserHttpProccess().updatePhoto(path);
			}

			@Override
			protected void postInUiThread(_UserMessage res) {
				super.postInUiThread(res);
				// A null result means there was no reply. The timeline reloads only after a
				// successful upload, so after a failure the header keeps its old image.
				if (res != null && res.isSuccess()) {
					activity.startReloadTask();
				} else {
					activity.showToast("头像上传失败");
				}
			}
		}.start();
	}
}
