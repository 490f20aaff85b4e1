/*
 * Builds a Channel from the shown question and opens it through ActivityTopic.showDetail on click.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.view.View;

import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.model.Channel;

/**
 * The channel block on a question's page: opens the channel the question belongs to.
 */
class TopicClickListener implements View.OnClickListener {
	private final AskDetailActivity activity;

	TopicClickListener(AskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// activity.topic is read at click time, so after a reload has replaced it the newer
		// question is used.
		ActivityTopic.showDetail(activity, new Channel(activity.topic));
	}
}
