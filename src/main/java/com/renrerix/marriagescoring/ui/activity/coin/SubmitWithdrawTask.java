/*
 * Sends a withdrawal request for the given account and amount on a worker thread, with the name
 * and phone read from the form when the task is built. submitting is true from before the request
 * until its answer is handled. Success closes the form; failure toasts the server's message or a
 * default text.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Asks for a withdrawal of the amount to the Alipay account, in the name and with the phone typed
 * on the form, which are kept to fill it in next time; a refusal shows the server's reason.
 */
class SubmitWithdrawTask extends RequestTask<BaseHttpResponse> {
	private final GetCacheActivity activity;
	private final String account, amount, name, phone;

	SubmitWithdrawTask(BaseActivity context, GetCacheActivity activity, String account, String amount) {
		super(context);
		this.activity = activity;
		this.account = account;
		this.amount = amount;
		// Read in the constructor, so edits made to the form after the task is built do not change
		// this request.
		name = activity.nameEdit.getText().toString();
		phone = activity.phoneEdit.getText().toString();
	}

	@Override
	protected void preInUiThread() {
		super.preInUiThread();
		activity.submitting = true;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		// Saved before sending, so the details are kept whether or not the request succeeds.
		UserPrefrences.setUserRealAlipay(account);
		UserPrefrences.setUserRealName(name);
		UserPrefrences.setUserRealPhone(phone);
		return HttpProccess.getLoneHttpProccess().cashToRMB(amount, account, phone, name);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		activity.submitting = false;
		if (res != null && res.isSuccessNew()) {
			context.showToast("申请成功！");
			activity.finish();
		} else if (res != null && !TextUtils.isEmpty(res.message)) {
			context.showToast(res.message);
		} else {
			context.showToast("申请失败！");
		}
	}
}
