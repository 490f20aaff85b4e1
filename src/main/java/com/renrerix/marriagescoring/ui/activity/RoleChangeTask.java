/*
 * Runs the role change on a worker thread. On success it mirrors the change locally:
 * SessionManager gets the role (and the new user id), the account is refreshed, the Test tab is
 * rebuilt, and the caller's callback is told last. A failure only toasts and changes nothing
 * locally.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;

/**
 * Switches the user to the role picked on the Test tab; without a user yet, the guest is created
 * with it under the id the tab made. The tab then shows the role's tests.
 */
class RoleChangeTask extends RequestTask<BaseHttpResponse> {
	private final Main_TestActivity activity;
	private final ActivityCallback callback;
	private final int role;
	/**
	 * Decided once when the task is built, not when it runs, so a task keeps the same branch even
	 * if a user id is set meanwhile.
	 */
	private final boolean isNew = TextUtils.isEmpty(SessionManager.getUserId());

	RoleChangeTask(Main_TestActivity activity, ActivityCallback callback, int role) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.role = role;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// A new user is created under activity.roleName with the role index; an existing one is
		// sent the RoleType.ROLE entry at that index.
		return isNew ? HttpProccess.getUserHttpProccess().newUser(activity.roleName, role)
				: HttpProccess.getUserHttpProccess().updateRoleCode(RoleType.ROLE[role]);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.showToast("转换失败，请稍后重试！");
			return;
		}
		if (isNew) {
			// roleName becomes the stored user id only after the server has accepted it.
			SessionManager.setUserId(activity.roleName);
		}
		SessionManager.setRole(role);
		context.showToast("转换成功！");
		AccountManager.getInstance().refresh();
		Main_TestActivity.refreshMainView(activity);
		callback.onDataRefreshed();
	}
}
