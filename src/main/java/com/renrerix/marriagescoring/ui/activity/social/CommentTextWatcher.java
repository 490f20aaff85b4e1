/*
 * Watches the comment input while a reply is pending; StoryDetailActivity.replyLength is the
 * length of the reply prefix.
 */
package com.renrerix.marriagescoring.ui.activity.social;

import android.text.Editable;
import android.text.TextWatcher;

/** Once the "回复 @name：" prefix is cut into, the input is a plain comment on the story again. */
class CommentTextWatcher implements TextWatcher {
	private final StoryDetailActivity activity;

	CommentTextWatcher(StoryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// For example, with replyLength 8, deleting back to 7 characters drops replyComment and
		// resets replyLength to 0.
		if (activity.replyComment != null && s.length() < activity.replyLength) {
			activity.replyComment = null;
			activity.replyLength = 0;
		}
	}
}
