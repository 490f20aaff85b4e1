/*
 * Fetches the user's index data on a worker thread. On success it sets the two arc progress views
 * from the happiness and crisis rates and fills the short and the expandable description.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpTestProccess;
import com.renrerix.marriagescoring.manager.http.response._Index;

/**
 * Loads the user's happiness and crisis indexes (the share of users each beats) and the notes of
 * the tests behind them.
 */
class IndexDataLoader extends RequestTask<_Index> {
	private final IndexActivity activity;

	IndexDataLoader(IndexActivity context, IndexActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _Index loadInThread() {
		return HttpTestProccess.getInstance().getUserIndex();
	}

	@Override
	protected void postInUiThread(_Index res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		// Both rates arrive as strings and must parse as floats; on failure only the error toast
		// shows and the views keep what they held.
		activity.arcProgressTop.setProgress(Float.parseFloat(res.happinessRate));
		activity.arcProgressBottom.setProgress(Float.parseFloat(res.crisisRate));
		activity.contentView.setText(res.getEasyDes());
		activity.expandText.setText(res.getDetailDes());
	}
}
