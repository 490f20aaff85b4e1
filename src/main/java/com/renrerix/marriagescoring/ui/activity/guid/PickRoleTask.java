/*
 * Chooses between two requests by RolePickActivity.fromSwitch. On success it writes the result
 * into SessionManager, then opens MainActivity and calls the callback. A failed or missing reply
 * only shows a toast, which leaves the session and the screen as they were.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.content.Intent;

import com.renrerix.marriagescoring.manager.callback.ActivityCallback;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.core.AccountManager;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.MainActivity;

/**
 * Creates the guest with the picked role (its id is the role screen's device token), or switches
 * the user's role when the screen was opened to switch; then the main screen opens and the role
 * screen is told the role is set.
 */
class PickRoleTask extends RequestTask<BaseHttpResponse> {
	private final RolePickActivity activity;
	private final ActivityCallback callback;
	private final int role;

	PickRoleTask(RolePickActivity activity, ActivityCallback callback, int role) {
		super(activity);
		this.activity = activity;
		this.callback = callback;
		this.role = role;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// In switch mode, role indexes RoleType.ROLE, so it must lie within that array. A new user
		// is created with the raw int role and the device token.
		return activity.fromSwitch ? HttpProccess.getUserHttpProccess().updateRoleCode(RoleType.ROLE[role])
				: HttpProccess.getUserHttpProccess().newUser(activity.deviceToken, role);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.showToast(activity.fromSwitch ? "转换失败，请稍后重试！" : "创建失败，请稍后重试！");
			return;
		}
		// Only a newly created user takes the device token as its user id. A switch keeps the
		// existing id.
		if (!activity.fromSwitch) {
			SessionManager.setUserId(activity.deviceToken);
		}
		SessionManager.setRole(role);
		context.showToast(activity.fromSwitch ? "转换成功！" : "创建成功！");
		// The refresh runs only after the user id and the role are stored in the session.
		AccountManager.getInstance().refresh();
		activity.startActivity(new Intent(activity, MainActivity.class));
		callback.onRoleSelected();
	}
}
