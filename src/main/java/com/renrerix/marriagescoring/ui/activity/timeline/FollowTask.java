/*
 * Toggles following for the user shown on a profile page. The direction is fixed when the task is
 * built, from followFlag. That one snapshot decides the request, the new flag, the button text and
 * the toast, and the flag changes only after the server accepts.
 */
package com.renrerix.marriagescoring.ui.activity.timeline;

import android.text.TextUtils;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._ChatResponse;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Follows the user of the page, or stops following them when the user does already; the button
 * then offers the other.
 */
class FollowTask extends RequestTask<_ChatResponse> {
	private final UserMessageActivity activity;
	private final boolean following;

	FollowTask(BaseActivity context, UserMessageActivity activity) {
		super(context);
		this.activity = activity;
		// Only the exact string "1" counts as following; null, "0" or anything else sends a follow
		// request.
		following = "1".equals(activity.userProfile.followFlag);
	}

	@Override
	protected _ChatResponse loadInThread() {
		// Unfollowing sends "0" as the new relation for the user id; following goes through
		// addAttention instead.
		return following
				? HttpProccess.getFriendShipHttpProccess().updateUserRelationInAttentionList(activity.userProfile.userId, "0")
				: HttpProccess.getFriendShipHttpProccess().addAttention(activity.userProfile.userId);
	}

	@Override
	protected void postInUiThread(_ChatResponse res) {
		super.postInUiThread(res);
		// Three outcomes: no reply gets the connection toast, success flips the state, and an
		// unsuccessful reply shows the server's message if there is one and otherwise shows
		// nothing.
		if (res == null) {
			context.showToast("无法连接服务器");
		} else if (res.isSuccess()) {
			activity.userProfile.followFlag = following ? "0" : "1";
			// The button now offers the opposite of the new state: after unfollowing it offers to
			// follow, and after following it offers to unfollow.
			activity.followButton.setText(following ? "加关注" : "取消关注");
			context.showToast(following ? "已取消关注" : "关注成功");
		} else if (!TextUtils.isEmpty(res.message)) {
			context.showToast(res.message);
		}
	}
}
