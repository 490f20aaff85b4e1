/*
 * Sends the register screen's phone, password and typed code to the phone registration call. On
 * success, the reply's id and username and the typed phone and password are stored in
 * SessionManager before LoginActivity.checkLogin runs. A true result from checkLogin also opens
 * the role picker, and the register screen closes either way.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.content.Intent;
import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Registers the phone and password of the register screen (its code was checked there). The new
 * account is kept as the device's account, and the user then logs in with it.
 */
class RegisterTask extends RequestTask<_UserMessage> {
	private final RegisterActivity activity;

	RegisterTask(BaseActivity context, RegisterActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _UserMessage loadInThread() {
		return HttpProccess.getUserHttpProccess().registerByPhone(activity.phone, activity.password,
				activity.inputCode);
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		// A null reply skips both the success branch and the server-message branch and ends in the
		// generic failure toast.
		if (res != null && res.isSuccess()) {
			SessionManager.setUserId(res.id);
			SessionManager.setAccount(activity.phone);
			SessionManager.setPassword(activity.password);
			SessionManager.setNick(res.username);
			context.showToast("注册成功！");
			if (LoginActivity.checkLogin(activity)) {
				activity.startActivity(new Intent(activity, RolePickActivity.class));
			}
			// The screen finishes whether or not checkLogin returned true.
			activity.finish();
		} else if (res != null && !TextUtils.isEmpty(res.callbackMessage)) {
			context.showToast(res.callbackMessage);
		} else {
			context.showToast("注册失败，请稍后重试！");
		}
	}
}
