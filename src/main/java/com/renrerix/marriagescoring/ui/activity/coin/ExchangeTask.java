/*
 * Sends the selected goods as a gift on a worker thread and reports back on the UI thread. Success
 * toasts, notifies ActivityEventManager with the friend id and closes the screen. Failure keeps
 * the screen open and toasts the server's message or a default text.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import java.util.List;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.event.ActivityEventManager;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response.UserGood;

/**
 * Gives the selected goods to the friend the screen was opened for (ids joined with commas), tells
 * the open lonely screens and closes it; a refusal shows the server's reason.
 */
class ExchangeTask extends RequestTask<BaseHttpResponse> {
	private final UserGoodsActivity activity;
	private final List data;

	ExchangeTask(UserGoodsActivity activity, List data) {
		super(activity);
		this.activity = activity;
		this.data = data;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		StringBuilder ids = new StringBuilder();
		for (Object good : data) {
			// Commas go only between ids: selected ids 7, 7 and 9 give "7,7,9", so a good selected
			// twice repeats its id.
			ids.append(ids.length() == 0 ? "" : ",").append(((UserGood) good).virtualId);
		}
		return HttpProccess.getLoneHttpProccess().sendVirtual(activity.friendId, ids.toString());
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res != null && res.isSuccessNew()) {
			context.showToast("赠送成功！");
			ActivityEventManager.getInstance().onGiftSent(activity.friendId);
			activity.finish();
		} else {
			// A null response or an empty message falls back to the default text.
			context.showToast(res != null && !TextUtils.isEmpty(res.message) ? res.message : "赠送失败！");
		}
	}
}
