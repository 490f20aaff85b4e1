/*
 * Fetches userInfo off the UI thread. It then stores the nickname and head image in UserPrefrences
 * and calls TimelineActivity.onDataRefreshed. A null or failed answer leaves everything as it was.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Reloads the user's profile (nickname, head image) and shows the timeline again with it.
 */
class ReloadTask extends RequestTask<_UserMessage> {
	private final TimelineActivity activity;

	ReloadTask(BaseActivity context, TimelineActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _UserMessage loadInThread() {
		return HttpProccess.getUserHttpProccess().userInfo();
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		// Only a successful answer touches the stored profile; the values are stored before
		// onDataRefreshed runs.
		if (res != null && res.isSuccess()) {
			UserPrefrences.setUserName(res.nick);
			UserPrefrences.setUserHeadImage(res.headImage);
			activity.onDataRefreshed();
		}
	}
}
