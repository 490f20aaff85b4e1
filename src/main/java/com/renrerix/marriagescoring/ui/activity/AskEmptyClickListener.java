package com.renrerix.marriagescoring.ui.activity;

import android.view.View;

/**
 * The ask screen's empty list: a tap asks a question, as the action bar's button does.
 */
class AskEmptyClickListener implements View.OnClickListener {
	private final Main_AskActivity activity;

	AskEmptyClickListener(Main_AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActionbarRightClick();
	}
}
