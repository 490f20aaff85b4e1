/*
 * Sends the chosen mood ids off the UI thread. On success it sets Main_FreshActivity.needRefresh
 * and finishes FreshTestActivity. On a null or unsuccessful response it clears activity.submitting
 * so the user can submit again, and it shows the server's message or a fixed retry text.
 */
package com.renrerix.marriagescoring.ui.activity.fresh;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpFreshProccess;
import com.renrerix.marriagescoring.manager.http.response._Fresh;
import com.renrerix.marriagescoring.ui.activity.Main_FreshActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends today's picked fresh moods; the fresh tab then shows the new scores.
 */
class FreshSubmitTask extends RequestTask<_Fresh> {
	private final FreshTestActivity activity;
	private final List<Integer> ids;

	FreshSubmitTask(FreshTestActivity context, FreshTestActivity activity, List<Integer> ids) {
		super(context);
		this.activity = activity;
		this.ids = ids;
	}

	@Override
	protected _Fresh loadInThread() {
		// Passes a new list so the request no longer depends on the caller's list after the task
		// starts.
		return HttpFreshProccess.getInstance().calculateFreshTest(new ArrayList<Integer>(ids));
	}

	@Override
	protected void postInUiThread(_Fresh res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			activity.submitting = false;
			context.showToast(res == null ? "提交失败，请稍后重试！" : res.message);
			return;
		}
		Main_FreshActivity.needRefresh = true;
		activity.finish();
	}
}
