/*
 * Picks the QQ or Weibo login call by platform name and sorts the reply into three outcomes. A
 * failure clears the pending platform, a registered uid saves the login, and an unregistered uid
 * opens RegisterActivity for that platform.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import cn.sharesdk.tencent.qq.QQ;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Logs in with a QQ or Weibo user id. A uid bound to no account goes to the register screen in
 * its bind mode.
 */
class OauthLoginTask extends RequestTask<_UserMessage> {
	private final LoginActivity activity;
	private final String platformName;
	private final String userId;

	OauthLoginTask(BaseActivity context, LoginActivity activity, String platformName, String userId) {
		super(context);
		this.activity = activity;
		this.platformName = platformName;
		this.userId = userId;
	}

	@Override
	protected _UserMessage loadInThread() {
		// Only QQ.NAME selects the QQ call. Any other name, Weibo or not, goes to loginBySina.
		return platformName.equals(QQ.NAME) ? HttpProccess.getUserHttpProccess().loginByQQ(userId)
				: HttpProccess.getUserHttpProccess().loginBySina(userId);
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		// A null reply and a reply without success are handled the same way: both are shown as a
		// connection failure.
		if (res == null || !res.isSuccess()) {
			LoginActivity.clearPendingPlatform(activity);
			context.showToast("无法连接服务器");
		} else if (res.isRegister()) {
			context.showToast("登录成功！");
			LoginActivity.saveLoginInfo(activity, res);
		} else {
			context.showToast("请创建绑定账号");
			RegisterActivity.launch(activity, platformName);
		}
	}
}
