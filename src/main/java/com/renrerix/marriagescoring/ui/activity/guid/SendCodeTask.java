/*
 * Each constructor binds the task to one screen: it copies that screen's phone, fixes the session
 * key for the code and builds a countdown on that screen. The other screen field stays null. On
 * failure, exactly one of the two screen fields is set, and that screen's countdown is reset to
 * -1.
 */
package com.renrerix.marriagescoring.ui.activity.guid;

import android.os.Handler;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Asks the server to send a verification code to the phone typed on the register or the
 * find-password screen. The server answers the code it sent, which is kept under the key the
 * screen checks the typed code against; then the resend countdown runs.
 */
class SendCodeTask extends RequestTask<_UserMessage> {
	private final String phone;
	private final String codeKey;
	private final CountdownRunnable countdown;
	private RegisterActivity registerActivity;
	private FindPassword1Activity findPasswordActivity;

	SendCodeTask(BaseActivity context, RegisterActivity activity) {
		super(context);
		registerActivity = activity;
		phone = activity.phone;
		codeKey = "verificationCodeVerifyRe";
		countdown = new CountdownRunnable(activity);
	}

	SendCodeTask(BaseActivity context, FindPassword1Activity activity) {
		super(context);
		findPasswordActivity = activity;
		phone = activity.phoneNumber;
		codeKey = "verificationCodeVerify";
		countdown = new CountdownRunnable(activity);
	}

	@Override
	protected _UserMessage loadInThread() {
		// Both screens use the same code request. Only the storage key and the screen differ.
		return HttpProccess.getUserHttpProccess().registerVerificationCode_(phone);
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccess()) {
			// The code returned by the server is stored under the key chosen by the constructor,
			// and it replaces any earlier code kept for that screen.
			SessionManager.putString(codeKey, res.verficationCode);
			context.showToast("已经发送验证码到您的手机，请查收！");
			// The first countdown tick is posted 1000 ms later on a Handler tied to the calling
			// thread's looper.
			new Handler().postDelayed(countdown, 1000L);
		} else {
			// The countdown never started, so the code may be asked for again at once.
			if (registerActivity != null) {
				registerActivity.countdown = -1;
			} else {
				findPasswordActivity.countdown = -1;
			}
			context.showToast("验证码发送失败，请稍后重试！");
		}
	}
}
