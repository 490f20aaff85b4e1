/*
 * Takes activity.phoneNumber when the task is built and sends it with the verification code to
 * updateTelphoneNum, off the UI thread. On success it saves the phone with
 * UserPrefrences.setBindPhone, shows a toast and finishes FindPassword1Activity. A null response
 * gets a network toast. A refused request shows callbackMessage, or a fixed text when that is
 * empty.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * The bind mode of the find-password screen: binds the verified phone to the signed-in account.
 */
class BindPhoneTask extends RequestTask<_UserMessage> {
	private final FindPassword1Activity activity;
	private final String phone;
	private final String verification;

	BindPhoneTask(BaseActivity context, FindPassword1Activity activity, String verification) {
		super(context);
		this.activity = activity;
		// Copied now, so the phone that is sent and the phone saved on success are the same, even
		// if the activity's field changes in between.
		this.phone = activity.phoneNumber;
		this.verification = verification;
	}

	@Override
	protected _UserMessage loadInThread() {
		return HttpProccess.getUserHttpProccess().updateTelphoneNum(phone, verification);
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		if (res == null) {
			context.showToast("网络异常，请稍后重试");
		} else if (res.isSuccess()) {
			UserPrefrences.setBindPhone(phone);
			context.showToast("绑定手机成功");
			activity.finish();
		} else {
			context.showToast(TextUtils.isEmpty(res.callbackMessage) ? "操作失败，请稍后重试" : res.callbackMessage);
		}
	}
}
