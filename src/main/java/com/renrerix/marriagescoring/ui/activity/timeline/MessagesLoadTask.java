/*
 * Loads another user's page, using userProfile.userId, in two modes. Without displayRefresh, it
 * asks for the first page with the friend info, copies that info into userProfile, rebinds the
 * header and builds a new TopicAdapter. With displayRefresh, it pages on from the last shown item
 * and appends. TopicsLoadTask.items does the parsing and the failure toast, and nothing here is
 * cached.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChannelTopic;
import com.renrerix.marriagescoring.manager.http.response._FriendItem;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.TopicAdapter;
import com.renrerix.marriagescoring.ui.model.TopicItem;

import java.util.ArrayList;

/**
 * Loads another user's page: who they are (the header is filled again) and the channels they
 * made and topics they posted; a further page adds the topics after the last one shown.
 */
class MessagesLoadTask extends RequestTask<_ChannelTopic> {
	/**
	 * Passed as both size arguments of each request.
	 */
	private static final int PAGE_SIZE = 10;
	private final UserMessageActivity activity;
	private final boolean displayRefresh;

	MessagesLoadTask(BaseActivity context, UserMessageActivity activity, boolean displayRefresh) {
		super(context);
		this.activity = activity;
		this.displayRefresh = displayRefresh;
	}

	@Override
	protected _ChannelTopic loadInThread() {
		// userProfile.userId must be set before the task starts, because it is read on the
		// background thread.
		String friendId = activity.userProfile.userId;
		if (!displayRefresh) {
			return HttpProccess.getTimelineHttpProccess().getChannelInfomation("getFriedInfomation.action", friendId,
					PAGE_SIZE, PAGE_SIZE);
		}
		// Paging needs the first page on screen. The last item gives both the channel id and the
		// topic id used as the cursor.
		TopicItem last = activity.messageAdapter.getItem(activity.messageAdapter.getCount() - 1);
		return HttpProccess.getTimelineHttpProccess().getChannelInfomationUpSlide("getFriedInfomationUpSlide.action",
				friendId, last.channelId, last.id, PAGE_SIZE, PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_ChannelTopic res) {
		super.postInUiThread(res);
		activity.refreshList.onRefreshComplete();
		ArrayList<TopicItem> items = TopicsLoadTask.items(context, res);
		// Null means the load failed and the toast was already shown; the page keeps what it
		// shows.
		if (items == null) {
			return;
		}
		if (displayRefresh) {
			activity.messageAdapter.append(items);
		} else {
			_FriendItem friend = res.friendInfo;
			// The title takes the server's nickname only when none was known before, so an
			// existing title is not replaced. The nickname field itself is always overwritten.
			if (TextUtils.isEmpty(activity.userProfile.nickName)) {
				activity.mActionbar.setTitle(friend.userNick);
			}
			activity.userProfile.nickName = friend.userNick;
			activity.userProfile.headImage = friend.userHead;
			activity.userProfile.age = friend.age;
			activity.userProfile.sex = friend.roleCode;
			activity.userProfile.talkCount = friend.topicsCounts;
			activity.userProfile.joinCount = friend.channelCounts;
			activity.userProfile.reportText = friend.getCount();
			activity.userProfile.joinTime = friend.registerTime;
			// The int from getAttentionFlagToInt is stored as decimal text, which FollowTask
			// compares with "1".
			activity.userProfile.followFlag = String.valueOf(friend.getAttentionFlagToInt());
			// bindHeader runs after every field has been copied, so the header reads the whole new
			// profile.
			activity.bindHeader();
			// The first page always replaces the adapter, dropping any pages appended before.
			activity.messageAdapter = new TopicAdapter(activity, items);
			activity.listView.setAdapter(activity.messageAdapter);
		}
		activity.refreshList.hasMore(!res.isLast());
	}
}
