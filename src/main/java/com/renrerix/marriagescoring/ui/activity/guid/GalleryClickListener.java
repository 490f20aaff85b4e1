/*
 * Ignores item taps until GallerySelectedListener has set isFinished for the last picture. After
 * that any item click calls HelpActivity.startNextActivity. The clicked position itself is not
 * checked.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on the last help picture goes on into the app.
 */
class GalleryClickListener implements AdapterView.OnItemClickListener {
	private final HelpActivity activity;

	GalleryClickListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.isFinished) {
			HelpActivity.startNextActivity(activity);
		}
	}
}
