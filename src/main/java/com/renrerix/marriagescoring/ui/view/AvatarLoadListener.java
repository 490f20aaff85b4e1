/*
 * Passes ImageLoader callbacks back to the chart. It parses the slot index out of the cache key,
 * lets RankCharView decide whether the bitmap is taken, and requests a redraw only if it is.
 */
package com.renrerix.marriagescoring.ui.view;

import android.graphics.Bitmap;

import com.renrerix.marriagescoring.lib.tool.ImageLoader;

/**
 * Puts an avatar loaded for a rank chart into its slot (the key ends with "_position_" and the
 * slot) and draws the chart again.
 */
class AvatarLoadListener implements ImageLoader.BitmapCallback {
	private final RankCharView view;

	AvatarLoadListener(RankCharView view) {
		this.view = view;
	}

	@Override
	public void onBitmapLoaded(String key, Bitmap bitmap) {
		// For example, the key "url_position_3" gives slot 3.
		int index = Integer.parseInt(key.substring(key.lastIndexOf("_position_") + "_position_".length()));
		if (view.setAvatar(index, bitmap)) {
			// postInvalidate is used because it may be called from any thread, not only the UI
			// thread.
			view.postInvalidate();
		}
	}
}
