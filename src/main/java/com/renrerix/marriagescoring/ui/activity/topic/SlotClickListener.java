/*
 * Opens the user's virtual goods screen on a click, passing the form as the activity it opens from
 * and ActivityConsultNew.TAG as the tag.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.view.View;

import com.renrerix.marriagescoring.ui.activity.coin.ActivityCoinUserGoods;
import com.renrerix.marriagescoring.ui.activity.consult.ActivityConsultNew;

/**
 * A gift slot of the question form: the user's goods open, and the ones chosen there come back
 * to the form (AvatarLoadCallback) as they do to the question form of the expert list.
 */
class SlotClickListener implements View.OnClickListener {
	private final TopicCreateActivity activity;

	SlotClickListener(TopicCreateActivity activity, int index) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityCoinUserGoods.showVirtual(activity, ActivityConsultNew.TAG);
	}
}
