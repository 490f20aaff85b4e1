/*
 * Watches the comment box and drops reply mode once the text becomes shorter than the reply
 * prefix.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Once the "回复 @name：" prefix of a reply is cut into, the input is a new comment again.
 */
class CommentInputWatcher implements TextWatcher {
	private final DiscoveryDetailActivity activity;

	CommentInputWatcher(DiscoveryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// replyLength is the prefix length set when the reply began. With a 7-character prefix,
		// deleting one character leaves 6 < 7, and the next post goes out as a plain comment;
		// typing after the prefix never clears it.
		if (activity.replyComment != null && s.length() < activity.replyLength) {
			activity.replyComment = null;
			activity.replyLength = 0;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
