/*
 * Submits the create form's content, choosing the endpoint by the form's topicType. The form's
 * submitting flag is true from preInUiThread until postInUiThread clears it, whatever the result.
 * On success the title input empties and the form closes; a type 2 post also resets the ask time
 * and the card count.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.Main_AskActivity;

import java.io.File;

/**
 * Sends what the form was opened for: a channel (with its picture), a test wish, a question
 * (with the chosen gifts, or a consult card once today's free question is used) or a comment on
 * an article. A question posted closes the ask list, which is left for the user's own asks.
 */
class CreateTopicTask extends RequestTask<BaseHttpResponse> {
	private final TopicCreateActivity activity;
	private final String content;
	private final File imageFile;

	CreateTopicTask(BaseActivity context, TopicCreateActivity activity, String content, File imageFile) {
		super(context);
		this.activity = activity;
		this.content = content;
		this.imageFile = imageFile;
	}

	@Override
	protected void preInUiThread() {
		super.preInUiThread();
		activity.submitting = true;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		switch (activity.topicType) {
		case 0:
			// Type 0 is the only branch that reads imageFile, so a channel submission needs a
			// non-null file; the other types ignore it.
			return HttpProccess.getChannelHttpProccess().submitConsulting(content, imageFile.getAbsolutePath());
		case 1:
			return HttpProccess.getVoteHttpProccess().submitTestVote(content);
		case 2:
			return HttpProccess.getConsultHttpProccess().submitConsulting(content, activity.buildItemIds());
		// Type 3 and any value not listed above end here, using the form's topicId.
		default:
			return HttpProccess.getArticleHttpProccess().submitComment(activity.topicId, content);
		}
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		// Cleared before the result is checked, so after a failure the form is no longer marked as
		// submitting.
		activity.submitting = false;
		if (res == null || !res.isSuccess()) {
			// A failed reply shows the server's message when it has one, otherwise the generic
			// retry text.
			context.showToast(res == null || res.message == null ? "提交失败，请稍后重试！" : res.message);
			return;
		}
		if (activity.topicType == 2) {
			VotePrefrences.setAskTime();
			VotePrefrences.setCardNumber(0);
			// Raises the static flag on Main_AskActivity only for a posted question.
			Main_AskActivity.sNeedFinish = true;
		}
		activity.titleInput.setText("");
		context.showToast("提交成功");
		activity.finish();
	}
}
