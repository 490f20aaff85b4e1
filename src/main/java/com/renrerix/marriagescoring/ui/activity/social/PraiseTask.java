/*
 * Sends the praise off the UI thread. On success it records the vote under the article id in
 * VotePrefrences, raises the count in articleInfo and redraws with onDataLoaded.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/** Praises the story, once on this device, and counts it on the page. */
class PraiseTask extends RequestTask<BaseHttpResponse> {
	private final StoryDetailActivity activity;

	PraiseTask(BaseActivity context, StoryDetailActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		return HttpProccess.getArticleHttpProccess().valuator(activity.article.articlelId);
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		if (res == null || !res.isSuccess()) {
			context.ToastError();
			return;
		}
		// The mark is keyed by the bare article id, with value 1.
		VotePrefrences.setVoted(activity.article.articlelId, 1);
		// articleInfo may not be loaded yet; then only the stored mark changes.
		if (activity.articleInfo != null) {
			activity.articleInfo.praiseTimesUp();
		}
		activity.onDataLoaded();
		context.showToast("点赞成功！");
	}
}
