/*
 * Wires the shared watcher to TopicDetailActivity's own input through the protected constructor.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

/**
 * The topic page's comment input: ends reply mode as CommentTextWatcher does.
 */
class CommentTextWatcher2 extends CommentTextWatcher {

	CommentTextWatcher2(TopicDetailActivity activity) {
		super(activity, activity.commentInput);
	}
}
