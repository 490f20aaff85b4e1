/*
 * Finishes the image viewer when clicked, leaving nothing else to clean up here.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.view.View;

/**
 * The viewer's left side: back.
 */
class LeftButtonClickListener implements View.OnClickListener {
	private final ImageViewActivity activity;

	LeftButtonClickListener(ImageViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
