/*
 * Loads the mutual-follow list in one request, with no paging. contacts is shared with
 * FollowLoadTask and turns either list reply into ChatContact rows. On success the list is cached
 * under "userfrienders" and a new adapter replaces the shown one; on failure the screen keeps its
 * rows.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._FollowList;
import com.renrerix.marriagescoring.manager.http.response._FollowListItem;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.FollowListAdapter;
import com.renrerix.marriagescoring.ui.model.ChatContact;

import java.util.ArrayList;

/**
 * Loads the user's friends (the users who follow each other with the user) into the list, and
 * keeps them for the next start of the screen.
 */
class FriendsLoadTask extends RequestTask<_FollowList> {
	private final UserFriendsActivity activity;

	FriendsLoadTask(BaseActivity context, UserFriendsActivity activity, boolean incremental) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _FollowList loadInThread() {
		return HttpProccess.getFriendShipHttpProccess().getMyFriendsList();
	}

	@Override
	protected void postInUiThread(_FollowList res) {
		super.postInUiThread(res);
		// Runs before the result check, so the pull indicator also stops when the load fails.
		activity.refreshList.onRefreshComplete();
		ArrayList<ChatContact> friends = contacts(context, res);
		if (friends != null) {
			// Each successful load overwrites the cached list, so the cache holds the latest full
			// list.
			FilePrefrences.saveObject("userfrienders", friends);
			activity.friendAdapter = new FollowListAdapter(activity, friends);
			activity.listView.setAdapter(activity.friendAdapter);
		}
	}

	/** The users of a follow list; null (after telling the user) when it did not load. */
	static ArrayList<ChatContact> contacts(BaseActivity context, _FollowList res) {
		// A null reply and an unsuccessful one share the toast and the null return, and callers
		// take null to mean the screen stays as it is.
		if (res == null || !res.isSuccess()) {
			context.showToast("无法连接服务器");
			return null;
		}
		// A successful but empty reply returns an empty, non-null list, so the caller replaces the
		// shown rows with nothing. Both the friends reply and the follow list reply are read from
		// myFriends, in the server's order.
		ArrayList<ChatContact> contacts = new ArrayList<ChatContact>();
		for (_FollowListItem item : res.myFriends) {
			contacts.add(new ChatContact(item));
		}
		return contacts;
	}
}
