/*
 * Decides the direction once, in the constructor, from the profile that LoadUserInfoTask loaded. A
 * hidden profile is shown again; anything else, including no loaded profile, is hidden. On
 * success, resetHidden is called on the profile and the button is relabelled for the next press.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Hides the user's companion profile from the list, or shows it again when hidden.
 */
class HideProfileTask extends RequestTask<BaseHttpResponse> {
	private final LoneApplyEditActivity activity;
	private final boolean hidden;

	HideProfileTask(BaseActivity context, LoneApplyEditActivity activity) {
		super(context);
		this.activity = activity;
		// The state is captured here, so the request and the new label both follow the state at
		// construction, not at reply time.
		hidden = activity.userInfo != null && activity.userInfo.isHidden();
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return hidden ? HttpProccess.getLoneHttpProccess().showLonely(SessionManager.getApplyId())
				: HttpProccess.getLoneHttpProccess().hiddenLonely(SessionManager.getApplyId());
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccessNew()) {
			if (activity.userInfo != null) {
				activity.userInfo.resetHidden();
			}
			// A profile that was hidden gets the hide label back. A profile that was visible gets
			// the cancel-hiding label.
			activity.hideButton.setText(hidden ? "暂时隐身" : "取消隐身");
			context.showToast("操作成功！");
		} else if (res != null && !TextUtils.isEmpty(res.message)) {
			context.showToast(res.message);
		} else {
			context.ToastError();
		}
	}
}
