/*
 * Fetches the profile for the apply id in SessionManager. On success, it stores the profile as
 * activity.userInfo and hands it to LoneApplyEditActivity.showUserInfo. A null, failed or empty
 * reply is ignored without a toast and leaves userInfo as it was. While userInfo is still null,
 * HideProfileTask treats the profile as not hidden.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._LoneUserInfoItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Loads the user's companion profile into the form.
 */
class LoadUserInfoTask extends RequestTask<_LoneUserInfoItem> {
	private final LoneApplyEditActivity activity;

	LoadUserInfoTask(BaseActivity context, LoneApplyEditActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _LoneUserInfoItem loadInThread() {
		return HttpProccess.getLoneHttpProccess().showLonelyUserInof(SessionManager.getApplyId());
	}

	@Override
	protected void postInUiThread(_LoneUserInfoItem res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccessNew() && res.datasource != null) {
			activity.userInfo = res.datasource;
			LoneApplyEditActivity.showUserInfo(activity, res.datasource);
		}
	}
}
