/*
 * Called by ImageLoader with a loaded bitmap; it ignores the key and sends the bitmap as message 0
 * to the viewer's ImageHandler, which shows it on its own thread.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.graphics.Bitmap;

import com.renrerix.marriagescoring.lib.tool.ImageLoader;

/**
 * Hands an image loaded from a file to the viewer's handler.
 */
class PathImageCallback implements ImageLoader.BitmapCallback {
	private final ImageViewActivity activity;

	PathImageCallback(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBitmapLoaded(String key, Bitmap bitmap) {
		activity.handler.obtainMessage(0, bitmap).sendToTarget();
	}
}
