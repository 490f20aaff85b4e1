/*
 * Sends a praise or a step for the companion's lonelyUserId. On success it updates the loaded
 * userInfo and both count labels. It relies on LoadUserDetailTask having set activity.userInfo
 * before any success arrives.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Likes (praise) or dislikes the companion; the count shown goes up by one and the user has
 * voted. Likes are open again once it ends.
 */
class LikeUserTask extends RequestTask<BaseHttpResponse> {
	private final LoneDetailActivity activity;
	private final boolean praise;

	LikeUserTask(BaseActivity context, LoneDetailActivity activity, boolean praise) {
		super(context);
		this.activity = activity;
		this.praise = praise;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return praise ? HttpProccess.getLoneHttpProccess().getPraise(activity.topic.lonelyUserId)
				: HttpProccess.getLoneHttpProccess().getStep(activity.topic.lonelyUserId);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// Runs before the reply is checked, so null and failed replies reset it too.
		LoneDetailActivity.resetRequesting(activity);
		if (res != null && res.isSuccessNew()) {
			// The boolean chooses which count resetPraise changes. Then statusflg is set to "1"
			// and both labels are redrawn from userInfo.
			activity.userInfo.resetPraise(praise);
			activity.userInfo.statusflg = "1";
			activity.praiseText.setText(activity.userInfo.praise);
			activity.stepText.setText(activity.userInfo.step);
			context.showToast(praise ? "点赞成功" : "踩成功");
		} else if (res != null && !TextUtils.isEmpty(res.message)) {
			context.showToast(res.message);
		} else {
			context.ToastError();
		}
	}
}
