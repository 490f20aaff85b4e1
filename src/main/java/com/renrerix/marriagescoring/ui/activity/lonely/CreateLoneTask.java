/*
 * Chooses the refund call or the upgrade call by isRefundMode() and sends the stored apply id with
 * the screen's count. On success, the shared maxCount in ActivityEventManager, which
 * LoadChatListTask sets from the server, is adjusted here by the same count, and then the screen
 * closes.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.event.ActivityEventManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Buys the typed number of customer places for the user's companion profile, or in refund mode
 * gives them back for their coins.
 */
class CreateLoneTask extends RequestTask<BaseHttpResponse> {
	private final LoneLevelUpDetailActivity activity;

	CreateLoneTask(BaseActivity context, LoneLevelUpDetailActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return activity.isRefundMode() ? HttpProccess.getLoneHttpProccess().backgradeLonely(SessionManager.getApplyId(), activity.count)
				: HttpProccess.getLoneHttpProccess().upgradeLonely(SessionManager.getApplyId(), activity.count);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccessNew()) {
			// For example, with maxCount 10 and count 3, buying gives 13 and refunding gives 7.
			ActivityEventManager.getInstance().maxCount += activity.isRefundMode() ? -activity.count : activity.count;
			context.showToast("操作成功！");
			activity.finish();
		} else if (res != null && !TextUtils.isEmpty(res.message)) {
			context.showToast(res.message);
		} else {
			// With no reply, or no server message, the activity's generic error toast is used.
			context.ToastError();
		}
	}
}
