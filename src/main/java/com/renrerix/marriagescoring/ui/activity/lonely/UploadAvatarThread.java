/*
 * Runs off the UI thread: it writes avatarBitmap to a JPEG in the cache directory, uploads that
 * file, then returns to the UI thread to add the returned headImage to the photo adapter.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import java.io.File;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._FileUploadItem;
import com.renrerix.marriagescoring.ui.dialog.PicDialog;

/**
 * Uploads the cropped photo (the form's avatarBitmap) and adds its address to the photos.
 */
class UploadAvatarThread extends Thread {
	private final LoneApplyEditActivity activity;

	UploadAvatarThread(LoneApplyEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The current millisecond time as the name keeps successive uploads from sharing one file.
		File file = new File(activity.getCacheDir(), System.currentTimeMillis() + ".jpg");
		PicDialog.saveBitmap2File(activity, activity.avatarBitmap, file.getAbsolutePath());
		final _FileUploadItem res = HttpProccess.getLoneHttpProccess().fileUpload(file.getAbsolutePath());
		// The adapter is changed only on the UI thread, so the result is handed over with
		// runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null reply, a failed one or one without datasource leaves the grid unchanged
				// and shows the error toast.
				if (res != null && res.isSuccessNew() && res.datasource != null) {
					activity.photoAdapter.appendLst(res.datasource.headImage);
					activity.photoAdapter.appendRec(res.datasource.headImage);
					activity.photoAdapter.notifyDataSetChanged();
				} else {
					activity.ToastError();
				}
			}
		});
	}
}
