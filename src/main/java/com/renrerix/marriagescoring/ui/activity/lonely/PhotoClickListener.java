/*
 * Opens the multi-image viewer at this listener's fixed slot index over a copy of the profile's
 * photo URLs.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import java.util.ArrayList;

import android.view.View;

/**
 * A tap on a photo of the profile shows the photos large from that one; an empty slot does nothing.
 */
class PhotoClickListener implements View.OnClickListener {
	private final LoneDetailActivity activity;
	private final int index;

	PhotoClickListener(LoneDetailActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// The index is fixed per slot, so a tap on a slot past the loaded photos is ignored; the
		// viewer gets a copy, never photoUrls itself.
		if (index < activity.photoUrls.size()) {
			ImageViewMulActivity.start(activity, new ArrayList<String>(activity.photoUrls), index);
		}
	}
}
