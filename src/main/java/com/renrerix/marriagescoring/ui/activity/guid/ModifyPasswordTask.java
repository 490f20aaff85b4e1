/*
 * Sends the phone number and verification code stored in SessionManager, with the two typed
 * passwords, to the change-password call. Success closes FindPasswordActivity. A failure shows the
 * server's message, or a fixed one when the server gave none.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Sets the new password of the account of the phone verified on the previous screen, which kept
 * the phone and its code.
 */
class ModifyPasswordTask extends RequestTask<BaseHttpResponse> {
	private final FindPasswordActivity activity;
	private final String newPassword;
	private final String confirmPassword;

	ModifyPasswordTask(BaseActivity context, FindPasswordActivity activity, String newPassword, String confirmPassword) {
		super(context);
		this.activity = activity;
		this.newPassword = newPassword;
		this.confirmPassword = confirmPassword;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// Missing session entries are sent as empty strings. Both passwords go to the server
		// unchanged.
		return HttpProccess.getUserHttpProccess().modifyPasswordByTelphone(SessionManager.getString("verificationCode", ""),
				SessionManager.getString("telphoneNum", ""), newPassword, confirmPassword);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null) {
			context.showToast("网络异常，请稍后重试");
		} else if (res.isSuccess()) {
			context.showToast("密码修改成功");
			// Only the find-password screen is finished, after its toast is shown through the
			// task's context.
			activity.finish();
		} else {
			// An empty or null callbackMessage falls back to a fixed retry message.
			context.showToast(TextUtils.isEmpty(res.callbackMessage) ? "操作失败，请稍后重试" : res.callbackMessage);
		}
	}
}
