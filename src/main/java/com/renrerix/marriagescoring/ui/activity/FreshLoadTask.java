package com.renrerix.marriagescoring.ui.activity;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpFreshProccess;
import com.renrerix.marriagescoring.manager.http.response._Fresh;

/**
 * Loads the user's fresh curve, days, today's mood and the tests left today for the fresh tab.
 */
class FreshLoadTask extends RequestTask<_Fresh> {
	private final Main_FreshActivity activity;

	FreshLoadTask(Main_FreshActivity context, Main_FreshActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _Fresh loadInThread() {
		return HttpFreshProccess.getInstance().fresh();
	}

	@Override
	protected void postInUiThread(_Fresh res) {
		super.postInUiThread(res);
		Main_FreshActivity.showFresh(activity, res != null && res.isSuccess() ? res : null);
	}
}
