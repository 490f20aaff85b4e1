/*
 * Adds no code to TopicClickListener, so a click opens the question's channel through
 * ActivityTopic.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

/**
 * The channel block's "more" button: the channel's other topics, as the block itself opens.
 */
class MoreClickListener extends TopicClickListener {

	MoreClickListener(AskDetailActivity activity) {
		super(activity);
	}
}
