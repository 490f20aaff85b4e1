/*
 * Click handler that ignores the clicked view and starts TestGridActivity with an explicit Intent.
 * The Test tab is not finished, so it stays below the new screen.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.content.Intent;
import android.view.View;

import com.renrerix.marriagescoring.ui.activity.test.TestGridActivity;

/**
 * The Test tab's "情感测试" tile opens the emotion tests.
 */
class TestMainClickListener implements View.OnClickListener {
	private final Main_TestActivity activity;

	TestMainClickListener(Main_TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TestGridActivity.class));
	}
}
