/*
 * Relabels ChannelSearchActivity's searchButton after every edit, reading only the text's length;
 * the other two callbacks do nothing.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The search button reads 搜索 while there is a word to search and 取消 (it closes the screen)
 * when the input is empty.
 */
class SearchTextWatcher implements TextWatcher {
	private final ChannelSearchActivity activity;

	SearchTextWatcher(ChannelSearchActivity activity) {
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
		// Any character counts, so an input holding only a space shows 搜索.
		activity.searchButton.setText(s.length() == 0 ? "取消" : "搜索");
	}
}
