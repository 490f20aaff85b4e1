/*
 * Passes the Calendar that the birthday dialog sends as params[0] on to
 * UserInfoActivity.showBirthdayPicker. Any other first parameter would throw a ClassCastException.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

import java.util.Calendar;

/**
 * The date picked in the birthday dialog goes to the profile screen to be saved.
 */
class BirthdayListener implements ICallBack {
	private final UserInfoActivity activity;

	BirthdayListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		activity.showBirthdayPicker((Calendar) params[0]);
	}
}
