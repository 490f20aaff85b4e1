/*
 * Grid adapter over the form's photo ids; after every drag swap it sends the form again without a
 * confirm.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.content.Context;

import com.renrerix.marriagescoring.ui.view.drag.GridViewAdapter;

import java.util.List;

/**
 * The form's photos with the add cell; a photo dragged to another place is kept in its new order
 * at once when the form is complete.
 */
class PhotoDragAdapter extends GridViewAdapter {
	private final LoneApplyEditActivity activity;

	PhotoDragAdapter(Context context, LoneApplyEditActivity activity, List<String> imageIds) {
		super(context, true, imageIds);
		this.activity = activity;
	}

	@Override
	public void exchange(int startPosition, int endPosition, int gp) {
		super.exchange(startPosition, endPosition, gp);
		// submit(false) sends the new order silently: SubmitTask then neither toasts on success
		// nor closes the form.
		activity.submit(false);
	}
}
