/*
 * Fetches the profile for topic.lonelyUserId. On success, it stores the profile in
 * activity.userInfo before binding it and refreshing the status, so later tasks such as
 * LikeUserTask find it set. Any failure shows the generic error.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._LoneUserInfoItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Loads the companion's profile (with what this user did there: likes, comment, chat time) into
 * the header.
 */
class LoadUserDetailTask extends RequestTask<_LoneUserInfoItem> {
	private final LoneDetailActivity activity;

	LoadUserDetailTask(BaseActivity context, LoneDetailActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _LoneUserInfoItem loadInThread() {
		return HttpProccess.getLoneHttpProccess().showLonelyUserInof(activity.topic.lonelyUserId);
	}

	@Override
	protected void postInUiThread(_LoneUserInfoItem res) {
		super.postInUiThread(res);
		// Stops the pull indicator before the reply is checked, so it also ends on failure.
		activity.refreshListView.onRefreshComplete();
		if (res != null && res.isSuccessNew() && res.datasource != null) {
			activity.userInfo = res.datasource;
			LoneDetailActivity.bindUserInfo(activity, res.datasource);
			activity.refreshStatus();
		} else {
			context.ToastError();
		}
	}
}
