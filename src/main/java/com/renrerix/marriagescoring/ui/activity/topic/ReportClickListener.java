/*
 * Forwards the click, view included, to AskDetailActivity.onClick, so the activity's own click
 * handling decides what follows.
 */
package com.renrerix.marriagescoring.ui.activity.topic;

import android.view.View;

/**
 * Hands a click in the vote row of a question's header to the question's page.
 */
class ReportClickListener implements View.OnClickListener {
	private final AskDetailActivity activity;

	ReportClickListener(AskDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onClick(v);
	}
}
