/*
 * Passes the Calendar that the marriage date dialog sends as params[0] on to
 * UserInfoActivity.showMarriageDatePicker.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

import java.util.Calendar;

/**
 * The date picked in the marriage date dialog goes to the profile screen to be saved.
 */
class MarriageDateListener implements ICallBack {
	private final UserInfoActivity activity;

	MarriageDateListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		activity.showMarriageDatePicker((Calendar) params[0]);
	}
}
