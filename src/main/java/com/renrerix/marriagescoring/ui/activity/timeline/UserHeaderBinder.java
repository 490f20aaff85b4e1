/*
 * Header binder for another user's page. bind lets HeaderBinder fill the shared fields first, then
 * writes joinCount into the activity's view.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.ui.activity.HeaderBinder;
import com.renrerix.marriagescoring.ui.model.UserProfile;

/**
 * Fills the header of a user's page: the user's row, and how many channels they made.
 */
class UserHeaderBinder extends HeaderBinder {
	private final UserMessageActivity activity;

	UserHeaderBinder(UserMessageActivity context, UserMessageActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void bind(UserProfile user) {
		super.bind(user);
		// A null joinCount shows "0"; any other string, the empty one included, is shown as it is.
		activity.joinCountView.setText(user.joinCount == null ? "0" : user.joinCount);
	}
}
