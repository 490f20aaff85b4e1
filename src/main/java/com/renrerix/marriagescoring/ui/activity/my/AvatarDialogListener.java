/*
 * Handles the row that opens TimelineSetActivity. It first sets needsProfileRefresh on the
 * timeline, so the flag is already true when the user comes back to it.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Intent;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * The picture picker's "the app's pictures" row: the header picture is picked among them.
 */
class AvatarDialogListener implements ICallBack {
	private final TimelineActivity activity;

	AvatarDialogListener(TimelineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		activity.needsProfileRefresh = true;
		activity.startActivity(new Intent(activity, TimelineSetActivity.class));
	}
}
