/*
 * Fetches a question's comments in pages of NUM through the consult service. displayRefresh
 * chooses the mode: either append the page that follows the adapter's last comment, or replace the
 * list with the first page. In replace mode the reply's first consulting replaces activity.topic,
 * is cached in FilePrefrences under keys ending in its id, and then activity.onInit runs. In both
 * modes the list's refresh state ends, including when the network is down.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response.BaseHttpResponse;
import com.renrerix.marriagescoring.manager.http.response._Comment;
import com.renrerix.marriagescoring.manager.http.response._CommentItemContainer;
import com.renrerix.marriagescoring.manager.http.response._ContentInfomation;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.model.AskItem;
import com.renrerix.marriagescoring.ui.model.Comment;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a question's comments: the first page with the question as the server has it now (both
 * kept for the next visit), or the page after the last comment shown.
 */
class DetailLoadTask extends RequestTask<BaseHttpResponse> {
	/**
	 * A page of exactly NUM comments means more may follow; fewer means the end.
	 */
	private static final int NUM = 15;
	private final AskDetailActivity activity;
	/**
	 * resetPos only decides whether the success toast shows; displayRefresh decides append or
	 * replace.
	 */
	private final boolean resetPos, displayRefresh;

	DetailLoadTask(BaseActivity context, AskDetailActivity activity, boolean resetPos, boolean displayRefresh) {
		super(context);
		this.activity = activity;
		this.resetPos = resetPos;
		this.displayRefresh = displayRefresh;
	}

	@Override
	protected BaseHttpResponse loadInThread() {
		String id = activity.topic.id;
		if (displayRefresh) {
			// Append mode expects the adapter to hold at least one comment, since the last one's
			// id is the cursor for the next page.
			Comment last = (Comment) activity.commentAdapter.getItem(activity.commentAdapter.getCount() - 1);
			return HttpProccess.getConsultHttpProccess().getContentInfomationUpSlide(id, last.id, NUM);
		}
		return HttpProccess.getConsultHttpProccess().getContentInfomation(id, NUM);
	}

	@Override
	protected void onNetDisConnected() {
		super.onNetDisConnected();
		// Ends the list's refresh state even though no reply arrived, so the list does not stay
		// loading.
		activity.refreshList.onRefreshComplete();
	}

	@Override
	protected void postInUiThread(BaseHttpResponse res) {
		super.postInUiThread(res);
		activity.refreshList.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			return;
		}
		// Append replies arrive as _Comment and first-page replies as _ContentInfomation; both
		// carry a comments list.
		List<_CommentItemContainer> items = res instanceof _Comment ? ((_Comment) res).comments
				: ((_ContentInfomation) res).comments;
		ArrayList<Comment> comments = new ArrayList<Comment>();
		// A null comments list gives an empty page.
		for (int i = 0; items != null && i < items.size(); i++) {
			comments.add(new Comment(items.get(i)));
		}
		// Example: 15 comments give hasMore(true) and 9 give false. A full last page leaves it
		// true; the next load then returns nothing and shows the all-loaded toast.
		activity.refreshList.hasMore(comments.size() == NUM);
		if (displayRefresh) {
			if (comments.isEmpty()) {
				context.showToast("已全部加载完毕！");
			}
			activity.commentAdapter.append(comments);
			activity.commentAdapter.notifyDataSetChanged();
			return;
		}
		activity.commentAdapter.refresh(comments);
		activity.commentAdapter.notifyDataSetChanged();
		// Reached only in replace mode, where the reply is expected to be a _ContentInfomation.
		_ContentInfomation info = (_ContentInfomation) res;
		if (info.consultings != null && !info.consultings.isEmpty()) {
			// The topic is replaced first, so the cache keys below use the new question's id.
			activity.topic = new AskItem(info.consultings.get(0));
			String id = activity.topic.id;
			// The page and the header fields are cached only when the reply holds a question;
			// otherwise the list still refreshes but nothing is saved.
			FilePrefrences.saveObject("askdetail_comment" + id, comments);
			FilePrefrences.saveObject("askdetail_star1" + id, activity.topic.star1);
			FilePrefrences.saveObject("askdetail_roleCodeNum" + id, activity.topic.roleCodeNum);
			FilePrefrences.saveObject("askdetail_channelHead" + id, activity.topic.channelHead);
			FilePrefrences.saveObject("askdetail_channelName" + id, activity.topic.channelName);
			FilePrefrences.saveObject("askdetail_channelId" + id, activity.topic.channelId);
			// Runs after activity.topic is replaced, so it works from the new question.
			activity.onInit();
		}
		if (resetPos) {
			context.showToast("刷新成功！");
		}
	}
}
