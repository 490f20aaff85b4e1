/*
 * On confirm it starts an anonymous RequestTask. The task reads content and type from the
 * PublishViewModel singleton and sends them with n and count. On the UI thread it clears
 * isSubmitting, then shows the error or the server's message. On success it clears the model and
 * starts HappyListActivity. isSubmitting is set before the task starts and reset when any response
 * arrives, even null.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import android.content.Intent;

import com.renrerix.marriagescoring.manager.controller.PublishViewModel;
import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * The user agreed to pay: publishes the request written on the earlier steps with count envelopes
 * worth n coins in all, once, and goes back to the list, which reloads.
 */
class PublishConfirmListener implements ICallBack {
	private final PublishPriceActivity activity;
	private final int n, count;

	PublishConfirmListener(PublishPriceActivity activity, int n, int count) {
		this.activity = activity;
		this.n = n;
		this.count = count;
	}

	@Override
	public void onCallBack(Object... params) {
		// A second confirm while a request is in flight does nothing, so only one publish request
		// runs at a time.
		if (activity.isSubmitting) {
			return;
		}
		activity.isSubmitting = true;
		new RequestTask<BaseHttpResponse>(activity) {
			@Override
			protected BaseHttpResponse loadInThread() {
				PublishViewModel model = PublishViewModel.getInstance();
				return HttpProccess.getHappyHttpProccess().saveCoaxMeUser(model.content, model.type, n, count);
			}

			@Override
			protected void postInUiThread(BaseHttpResponse res) {
				super.postInUiThread(res);
				activity.isSubmitting = false;
				if (res == null) {
					activity.ToastError();
				} else if (!res.isSuccessNew()) {
					activity.showToast(res.message);
				} else {
					activity.showToast("发布成功");
					// The model is cleared only on success, so a failed publish keeps what the
					// user wrote for another try.
					PublishViewModel.getInstance().clear();
					activity.startActivity(new Intent(activity, HappyListActivity.class));
				}
			}
		}.start();
	}
}
