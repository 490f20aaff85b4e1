/*
 * Sends the old and new passwords from loadInThread and handles three outcomes in postInUiThread.
 * No reply shows a connection toast. Success shows a toast and closes the screen. A refusal shows
 * the server's message.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Changes the account's password from the old one to the new one; the server refuses a wrong old
 * password, and a change closes the screen.
 */
class ChangePasswordTask extends RequestTask<BaseHttpResponse> {
	private final String old, news;

	/**
	 * The activity argument is not stored; the toasts and finish() go to context.
	 */
	ChangePasswordTask(BaseActivity context, EditPasswordActivity activity, String old, String news) {
		super(context);
		this.old = old;
		this.news = news;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getUserHttpProccess().updatePassword(old, news);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// null means no response arrived at all. This is reported apart from a refusal by the
		// server.
		if (res == null) {
			context.showToast("无法连接服务器");
		} else if (res.isSuccess()) {
			context.showToast("密码修改成功");
			context.finish();
		} else {
			// The server's message is shown when present, such as the text for a wrong old
			// password. An empty or null message falls back to 修改失败.
			context.showToast(TextUtils.isEmpty(res.message) ? "修改失败" : res.message);
		}
	}
}
