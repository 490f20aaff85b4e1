/*
 * Calls updateRegion off the UI thread with the region SessionManager currently holds, then toasts
 * whether the server accepted it.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Sends the area just picked (and kept on the device) to the user's profile on the server.
 */
class SaveOptionTask extends RequestTask<_UserMessage> {
	SaveOptionTask(BaseActivity context, EditEreaActivity activity) {
		super(context);
	}

	@Override
	protected _UserMessage loadInThread() {
		// The region is read when the task runs, so it must already be stored in SessionManager
		// before start.
		return HttpProccess.getUserHttpProccess().updateRegion(SessionManager.getRegion());
	}

	@Override
	protected void postInUiThread(_UserMessage res) {
		super.postInUiThread(res);
		// A null answer and a failed one give the same failure toast; nothing is rolled back on
		// the device.
		context.showToast(res != null && res.isSuccess() ? "地区修改成功" : "地区保存失败");
	}
}
