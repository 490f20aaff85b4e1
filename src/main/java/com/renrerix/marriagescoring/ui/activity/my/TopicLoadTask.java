/*
 * Loads a page of the followed users' news off the UI thread; the more flag, fixed at
 * construction, picks between the first page and the page after the last row. Results become
 * TopicItem rows. A first page gets a new TopicAdapter and is saved under timeline_topics, and the
 * list view takes it only while the topics tab is showing.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.view.View;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._DynamicInfo;
import com.renrerix.marriagescoring.manager.http.response._DynamicInfoItem;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.TopicAdapter;
import com.renrerix.marriagescoring.ui.model.TopicItem;

import java.util.ArrayList;

/**
 * Loads the news of the users the user follows (topics posted, channels made) into the timeline's
 * topics tab: the first page replaces the list (and is kept for the next start), a further one
 * (force) adds the news after the last one shown.
 */
class TopicLoadTask extends RequestTask<_DynamicInfo> {
	/**
	 * Kept as a string because the request methods take it that way; it is passed for both size
	 * arguments.
	 */
	private static final String PAGE_SIZE = "10";
	private final TimelineActivity activity;
	private final boolean more;

	TopicLoadTask(BaseActivity context, TimelineActivity activity, boolean force) {
		super(context);
		this.activity = activity;
		// An adapter built from the cached copy does not page; a force load then fetches the first
		// page again to replace the cached rows.
		more = force && activity.topicAdapter != null && !activity.topicAdapter.isFromCache()
				&& activity.topicAdapter.getCount() > 0;
	}

	@Override
	protected _DynamicInfo loadInThread() {
		if (!more) {
			return HttpProccess.getFriendShipHttpProccess().myFriendDynamicInfo(PAGE_SIZE, PAGE_SIZE);
		}
		TopicItem last = activity.topicAdapter.getItem(activity.topicAdapter.getCount() - 1);
		// When the last row has no detail, "0" is sent in place of its id, and its channelId is
		// still sent.
		return HttpProccess.getFriendShipHttpProccess().myFriendDynamicInfoUpSlide(last.hasDetail ? last.id : "0",
				last.channelId, PAGE_SIZE, PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_DynamicInfo res) {
		super.postInUiThread(res);
		// Stops the refresh indicator on every answer, failed ones included.
		activity.refreshList.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			context.showToast("无法连接服务器");
			return;
		}
		ArrayList<TopicItem> items = new ArrayList<TopicItem>();
		for (_DynamicInfoItem item : res.myFriendDynamicInfo) {
			items.add(new TopicItem(item));
		}
		if (more) {
			activity.topicAdapter.append(items);
		} else {
			FilePrefrences.saveObject("timeline_topics", items);
			activity.topicAdapter = new TopicAdapter(activity, items);
		}
		// A first page replaces the list view's adapter only while the topics tab is showing;
		// otherwise it waits in topicAdapter.
		if (activity.currentTab == TimelineActivity.TAB_TOPICS) {
			if (!more) {
				activity.listView.setAdapter(activity.topicAdapter);
			}
			activity.emptyHintView.setText("暂时没有好友妙招信息");
			activity.emptyHintView.setVisibility(activity.topicAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
		// isLast decides whether a further pull-up is offered.
		activity.refreshList.hasMore(!res.isLast());
	}
}
