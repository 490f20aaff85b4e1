/*
 * Watches a comment input; only afterTextChanged acts, comparing the text's length with the
 * activity's replyLength while a reply is pending.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Ends reply mode when the user deletes part of the "回复 @name：" prefix, emptying the input.
 */
class CommentTextWatcher implements TextWatcher {
	private final BaseActivity activity;
	private final EditText input;

	CommentTextWatcher(AskDetailActivity activity) {
		this(activity, activity.commentInput);
	}

	/**
	 * Protected so a subclass can pass another page's activity and input.
	 */
	protected CommentTextWatcher(BaseActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: with replyLength 8, deleting one character of the prefix leaves 7 < 8, so reply
		// mode ends; typing after the prefix keeps the length at 8 or more.
		if (activity.replyComment != null && s.length() < activity.replyLength) {
			activity.replyComment = null;
			// setText runs afterTextChanged again, but replyComment is already null then, so the
			// second call changes nothing.
			input.setText("");
		}
	}
}
