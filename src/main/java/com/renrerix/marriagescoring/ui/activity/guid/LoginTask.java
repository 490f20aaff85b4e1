/*
 * Sends the account and password fields of LoginActivity to the user login call and turns the
 * reply into one of three toasts. A reply that reports success is handed to
 * LoginActivity.saveLoginInfo together with the screen.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Logs in with the account and password typed on the log-in screen; a success is saved and
 * announced by LoginActivity.saveLoginInfo.
 */
class LoginTask extends RequestTask<_UserMessage> {
	private final LoginActivity activity;

	LoginTask(BaseActivity context, LoginActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _UserMessage loadInThread() {
		// Reads the screen's account and password fields at the moment this request is made.
		return HttpProccess.getUserHttpProccess().login(activity.account, activity.password);
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		if (res == null) {
			context.showToast("无法连接服务器");
		} else if (res.isSuccess()) {
			context.showToast("登录成功！");
			LoginActivity.saveLoginInfo(activity, res);
		} else {
			context.showToast("账号或者密码不正确，请重新输入！");
		}
	}
}
