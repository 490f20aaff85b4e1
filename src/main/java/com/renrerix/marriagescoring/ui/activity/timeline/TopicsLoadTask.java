/*
 * Loads the user's own channels and topics. The first page builds an adapter in own-topics mode
 * and caches the items under "usertopics"; further pages page on from the last item and append.
 * items turns a reply into one list, channels first and then topics, and MessagesLoadTask uses it
 * too, so both screens parse replies and report failure the same way.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChannelItem;
import com.renrerix.marriagescoring.manager.http.response._ChannelTopic;
import com.renrerix.marriagescoring.manager.http.response._TopicItem;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.TopicAdapter;
import com.renrerix.marriagescoring.ui.model.TopicItem;

import java.util.ArrayList;

/**
 * Loads the channels the user made and the topics the user posted: the first page fills the list
 * (and is kept for the next start of the screen), a further page adds the topics after the last
 * one shown.
 */
class TopicsLoadTask extends RequestTask<_ChannelTopic> {
	/**
	 * Passed as both size arguments of each request.
	 */
	private static final int PAGE_SIZE = 10;
	private final UserTopicsActivity activity;
	private final boolean displayRefresh;

	TopicsLoadTask(BaseActivity context, UserTopicsActivity activity, boolean displayRefresh) {
		super(context);
		this.activity = activity;
		this.displayRefresh = displayRefresh;
	}

	@Override
	protected _ChannelTopic loadInThread() {
		if (!displayRefresh) {
			return HttpProccess.getTimelineHttpProccess().getChannelInfomation(PAGE_SIZE, PAGE_SIZE);
		}
		// The last shown item is the cursor, through its channel id and id, so paging needs at
		// least one item on screen.
		TopicItem last = activity.topicAdapter.getItem(activity.topicAdapter.getCount() - 1);
		return HttpProccess.getTimelineHttpProccess().getChannelInfomationUpSlide(last.channelId, last.id, PAGE_SIZE,
				PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_ChannelTopic res) {
		super.postInUiThread(res);
		// Stopped first, so the pull indicator ends even when the load fails.
		activity.refreshList.onRefreshComplete();
		ArrayList<TopicItem> items = items(context, res);
		if (items == null) {
			return;
		}
		if (displayRefresh) {
			activity.topicAdapter.append(items);
		} else {
			// Only the first page is cached, and appended pages are not, so the cache holds one
			// page.
			FilePrefrences.saveObject("usertopics", items);
			activity.topicAdapter = new TopicAdapter(activity, items);
			// showOwnTopics is set on the adapter before setAdapter attaches it.
			activity.topicAdapter.showOwnTopics();
			activity.listView.setAdapter(activity.topicAdapter);
		}
		activity.refreshList.hasMore(!res.isLast());
	}

	/** The channels, then the topics of a page; null (after telling the user) when it did not load. */
	static ArrayList<TopicItem> items(BaseActivity context, _ChannelTopic res) {
		// Null and unsuccessful replies share one toast and a null result, and callers then return
		// without touching their list.
		if (res == null || !res.isSuccess()) {
			context.showToast("无法连接服务器");
			return null;
		}
		ArrayList<TopicItem> items = new ArrayList<TopicItem>();
		// Either part may be null and is then skipped. A reply with 2 channels and no topics gives
		// a list of 2 items; one with neither gives an empty list, which still replaces or extends
		// the screen. Each appended page adds its channels after the topics already shown.
		if (res.channels != null) {
			for (_ChannelItem channel : res.channels) {
				items.add(new TopicItem(channel));
			}
		}
		if (res.topics != null) {
			for (_TopicItem topic : res.topics) {
				items.add(new TopicItem(topic));
			}
		}
		return items;
	}
}
