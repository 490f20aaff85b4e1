/*
 * Sends a vote of the given type on the shown question through the consult service. On success the
 * local topic changes: type 0 calls praiseDown and any other value calls praise. It then marks the
 * question in ConsultPrefrences and shows a toast. Every failure, a null reply included, shows the
 * already-voted text.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.ConsultPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Likes (1) or dislikes (0) the question shown; the server takes one vote per user.
 */
class VoteTask extends RequestTask<BaseHttpResponse> {
	private final AskDetailActivity activity;
	private final int type;

	VoteTask(BaseActivity context, AskDetailActivity activity, int type) {
		super(context);
		this.activity = activity;
		this.type = type;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getConsultHttpProccess().valuatorConsulting(activity.topic.id, type);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.showToast("已经赞或踩过！");
			return;
		}
		if (type == 0) {
			activity.topic.praiseDown();
		} else {
			activity.topic.praise();
		}
		// The question is marked only after the server has accepted the vote.
		ConsultPrefrences.setConsultFavod(activity.topic.id);
		context.showToast(type == 0 ? "踩成功！" : "点赞成功");
	}
}
