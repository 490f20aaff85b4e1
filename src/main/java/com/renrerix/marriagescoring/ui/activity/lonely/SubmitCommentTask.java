/*
 * Sends the comment text for the topic's lonelyUserId on a background thread; on success it
 * toasts, sets LoneDetailActivity.needRefresh and closes the comment screen.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Posts the comment on the companion; the profile reloads its comments when shown again.
 */
class SubmitCommentTask extends RequestTask<BaseHttpResponse> {
	private final LoneCommentActivity activity;
	private final String text;

	SubmitCommentTask(BaseActivity context, LoneCommentActivity activity, String text) {
		super(context);
		this.activity = activity;
		this.text = text;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getLoneHttpProccess().savelonelyComment(activity.topic.lonelyUserId, text);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// Only a successful reply closes the screen; otherwise the server's message shows when it
		// has one, else the generic error toast, and the text stays for another try.
		if (res != null && res.isSuccessNew()) {
			context.showToast("评论成功");
			LoneDetailActivity.needRefresh = true;
			activity.finish();
		} else if (res != null && !TextUtils.isEmpty(res.message)) {
			context.showToast(res.message);
		} else {
			context.ToastError();
		}
	}
}
