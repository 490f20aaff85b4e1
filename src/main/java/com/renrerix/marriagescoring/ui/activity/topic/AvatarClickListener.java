/*
 * Click handler for the asker's row. It converts the activity's topic with toBaseContent and
 * passes it to ActivityChannelUser.chat; the topic is read at click time, so it must already be
 * loaded.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.view.View;

import com.renrerix.marriagescoring.ui.activity.met.ActivityChannelUser;

/**
 * The asker's row on a question's page: opens the asker's page.
 */
class AvatarClickListener implements View.OnClickListener {
	private final AskDetailActivity activity;

	AvatarClickListener(AskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ActivityChannelUser.chat(activity, activity.topic.toBaseContent());
	}
}
