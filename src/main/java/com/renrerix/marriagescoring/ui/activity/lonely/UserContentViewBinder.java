/*
 * Overrides only the head tap of the profile's content binder: it opens the image viewer on a copy
 * of the profile photos, starting at the first.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import java.util.ArrayList;

import com.renrerix.marriagescoring.ui.model.BaseContent;
import com.renrerix.marriagescoring.ui.activity.ContentViewBinder;

/**
 * The companion's name row on the profile; a tap on the head shows the companion's photos.
 */
class UserContentViewBinder extends ContentViewBinder {
	private final LoneDetailActivity activity;

	UserContentViewBinder(LoneDetailActivity context, LoneDetailActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onIconItemClick(BaseContent model) {
		// With no photos the tap does nothing, since there would be no index 0 to open.
		if (!activity.photoUrls.isEmpty()) {
			ImageViewMulActivity.start(activity, new ArrayList<String>(activity.photoUrls), 0);
		}
	}
}
