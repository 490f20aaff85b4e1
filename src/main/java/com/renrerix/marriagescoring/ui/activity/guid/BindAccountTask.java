/*
 * Reads the phone number when the task is built. Off the UI thread it looks up the uid that
 * ShareSDK holds for activity.boundAccount, then registers the phone with DEFAULT_PASSWORD and
 * activity.inputCode. Only when registration succeeds does it bind the uid through bindQQ or
 * bindSina. On success it stores the user id, role, account, password, nick and head image in
 * SessionManager. It then notifies EventHub of the login change and finishes. On failure it shows
 * the server's callbackMessage when there is one, else a fixed text.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.text.TextUtils;
import android.widget.EditText;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.renrerix.marriagescoring.R;
import com.renrerix.marriagescoring.manager.controller.RoleType;
import com.renrerix.marriagescoring.manager.core.EventHub;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * The bind mode of the register screen, opened after a QQ or Weibo log-in that no account knows:
 * an account is made for the typed phone with the default password 123456, the platform's uid is
 * bound to it and the user is logged in.
 */
class BindAccountTask extends RequestTask<_UserMessage> {
	private static final String DEFAULT_PASSWORD = "123456";
	private final RegisterActivity activity;
	private final String phone;

	BindAccountTask(BaseActivity context, RegisterActivity activity) {
		super(context);
		this.activity = activity;
		// Read here, on the UI thread, because loadInThread runs off it. Edits to the field after
		// the task is built do not change the request.
		phone = ((EditText) activity.findViewById(R.id.phone)).getText().toString().trim();
	}

	@Override
	protected _UserMessage loadInThread() {
		// Looked up before registering, so boundAccount must name a ShareSDK platform.
		String uid = ShareSDK.getPlatform(activity, activity.boundAccount).getDb().getUserId();
		_UserMessage res = HttpProccess.getUserHttpProccess().register(phone, DEFAULT_PASSWORD, activity.inputCode);
		if (res == null || !res.isSuccess()) {
			// A failed registration is returned as it is, so its callbackMessage reaches the toast
			// and no bind is tried.
			return res;
		}
		// Any platform name other than QQ.NAME goes to bindSina.
		return activity.boundAccount.equals(QQ.NAME) ? HttpProccess.getUserHttpProccess().bindQQ(uid, phone, DEFAULT_PASSWORD)
				: HttpProccess.getUserHttpProccess().bindSina(uid, phone, DEFAULT_PASSWORD);
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccess()) {
			// These user fields come from the bind response, not from the register response.
			SessionManager.setUserId(res.userId);
			SessionManager.setRole(RoleType.getRoleType(res.role));
			SessionManager.setAccount(phone);
			SessionManager.setPassword(DEFAULT_PASSWORD);
			SessionManager.setNick(res.nickname);
			SessionManager.setHeadImage(res.headImage);
			context.showToast("登录成功，默认创建密码为123456");
			EventHub.getInstance().notifyLoginChanged();
			activity.finish();
		} else if (res != null && !TextUtils.isEmpty(res.callbackMessage)) {
			context.showToast(res.callbackMessage);
		} else {
			context.showToast("绑定失败，请稍后重试！");
		}
	}
}
