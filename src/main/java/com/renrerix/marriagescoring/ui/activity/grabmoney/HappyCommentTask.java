/*
 * Posts the typed content as a reply to activity.topic.id, off the UI thread. The server's message
 * is shown whether or not the request succeeded. Only when isSuccessNew holds does it open
 * HappyDetailActivity for the same topic and finish the compose screen. A null response shows the
 * generic error toast and leaves the typed text in place.
 */
package com.renrerix.marriagescoring.ui.activity.grabmoney;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Grabs an envelope of the request with a reply; the sender's answer (a random envelope opens at
 * once) is shown and the request's page, opened again, reloads its replies.
 */
class HappyCommentTask extends RequestTask<BaseHttpResponse> {
	private final HappyCommentActivity activity;
	private final String content;

	HappyCommentTask(BaseActivity context, HappyCommentActivity activity, String content) {
		super(context);
		this.activity = activity;
		this.content = content;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getHappyHttpProccess().saveCoaxMeUserReply(content, activity.topic.id);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null) {
			context.ToastError();
			return;
		}
		context.showToast(res.message);
		if (res.isSuccessNew()) {
			// The detail page is started before finish(), so it takes the place of this compose
			// screen.
			HappyDetailActivity.start(activity, activity.topic);
			activity.finish();
		}
	}
}
