/*
 * Turns each selection of the Test tab's banner gallery into a call on the picture adapter.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * The Test tab's banner moved on: only the banners next to the shown one keep their pictures.
 */
class GalleryListener implements AdapterView.OnItemSelectedListener {
	private final Main_TestActivity activity;

	GalleryListener(Main_TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// getRealPosition maps the gallery's own position back to an item of the adapter before it
		// is passed on.
		activity.pictureAdapter.gc(activity.pictureAdapter.getRealPosition(position));
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
