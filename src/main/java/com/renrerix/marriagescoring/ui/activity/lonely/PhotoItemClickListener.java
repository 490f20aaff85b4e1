/*
 * Routes grid taps: the last cell starts a camera-or-album pick saved as lone_photo.jpg, and any
 * other cell starts the task that removes that photo id.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.view.View;
import android.widget.AdapterView;

import com.renrerix.marriagescoring.ui.helper.PhotoPicker2;

/**
 * A tap on the add cell offers the camera or the album for a new photo; a tap on a photo takes it
 * out of the profile.
 */
class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	private final LoneApplyEditActivity activity;

	PhotoItemClickListener(LoneApplyEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The add cell is the last position: with getExCount() of 4, position 3 picks a new photo
		// and positions 0 to 2 are photos.
		if (position == activity.photoAdapter.getExCount() - 1) {
			// A fresh picker replaces any earlier one in the activity's imageChooser field.
			activity.imageChooser = new PhotoPicker2(activity, "lone_photo.jpg");
			activity.imageChooser.showPickDialog(activity.imageChooser);
		} else {
			LoneApplyEditActivity.startPhotoTask(activity, activity.photoAdapter.getItem(position));
		}
	}
}
