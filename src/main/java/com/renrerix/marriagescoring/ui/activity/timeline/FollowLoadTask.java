/*
 * Loads the full list of followed users in one request, with no paging. FriendsLoadTask.contacts
 * turns the reply into contacts and shows the error toast when needed. On success the list is
 * cached under "userfollowers", wrapped in a new adapter, prepared and set on the list view.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._FollowList;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.FollowListAdapter;
import com.renrerix.marriagescoring.ui.model.ChatContact;

import java.util.ArrayList;

/**
 * Loads the users the user follows into the list, in the order of their nicknames, and keeps
 * them for the next start of the screen.
 */
class FollowLoadTask extends RequestTask<_FollowList> {
	private final UserFollowsActivity activity;

	FollowLoadTask(BaseActivity context, UserFollowsActivity activity, boolean refresh) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _FollowList loadInThread() {
		return HttpProccess.getFriendShipHttpProccess().getMyAttentionList();
	}

	@Override
	protected void postInUiThread(_FollowList res) {
		super.postInUiThread(res);
		// Stopped before the result is checked, so the pull indicator also ends when the load
		// fails.
		activity.refreshList.onRefreshComplete();
		ArrayList<ChatContact> follows = FriendsLoadTask.contacts(context, res);
		// A null list means the load failed and the toast was already shown; the old adapter and
		// the cache stay as they were.
		if (follows != null) {
			FilePrefrences.saveObject("userfollowers", follows);
			activity.followAdapter = new FollowListAdapter(activity, follows);
			// prepare runs on the new adapter before setAdapter hands it to the list view.
			activity.followAdapter.prepare();
			activity.contentListView.setAdapter(activity.followAdapter);
		}
	}
}
