/*
 * Receives the bitmaps that the image callbacks post and passes msg.obj to showBitmap on the
 * handler's thread, skipping it once the activity has set destroyed.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * Shows a loaded image on the viewer, on the main thread, unless the viewer has closed.
 */
class ImageHandler extends Handler {
	private final ImageViewActivity activity;

	ImageHandler(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.destroyed) {
			activity.showBitmap((Bitmap) msg.obj);
		}
	}
}
