/*
 * Forwards the whole text of the amount field to LoneLevelUpDetailActivity.updateSummary after
 * every edit. The two earlier TextWatcher hooks do nothing.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The typed amount of coins: the summary of places and total follows it.
 */
class AmountWatcher implements TextWatcher {
	private final LoneLevelUpDetailActivity activity;

	AmountWatcher(LoneLevelUpDetailActivity activity) {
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
		// The full text is passed, not just the changed part. A cleared field passes an empty
		// string.
		activity.updateSummary(s.toString());
	}
}
