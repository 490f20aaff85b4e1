/*
 * Sets isFinished again on every selection change, so scrolling back from the last picture clears
 * it.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.view.View;
import android.widget.AdapterView;

/**
 * Notes whether the help gallery shows its last picture, the one a tap leaves the help from.
 */
class GallerySelectedListener implements AdapterView.OnItemSelectedListener {
	private final HelpActivity activity;

	GallerySelectedListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Example: with 4 pictures, only position 3 sets isFinished to true.
		activity.isFinished = position == parent.getCount() - 1;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
