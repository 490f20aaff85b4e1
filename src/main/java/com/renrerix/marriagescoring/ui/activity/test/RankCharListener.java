/*
 * Routes a tapped chart entry: the user's own entry opens the image helper, and any other shows a
 * toast with its name and displayed value.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.callback.TaskCallback;
import com.renrerix.marriagescoring.ui.view.RankEntry;

/**
 * A tap on the rankings chart: on the user's own avatar it offers a new photo, on another person
 * it tells their name and index.
 */
class RankCharListener implements TaskCallback {
	private final RankActivity activity;

	RankCharListener(RankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(RankEntry entry) {
		if (entry.isSelf) {
			activity.imageHelper.show();
		} else {
			activity.showToast(entry.name + "：" + entry.displayValue);
		}
	}
}
