/*
 * Click handler that ignores the clicked view; any click hands the Test tab to
 * MoreTestsActivity.start.
 */
package com.renrerix.marriagescoring.ui.activity;

import android.view.View;

import com.renrerix.marriagescoring.ui.activity.test.MoreTestsActivity;

/**
 * The Test tab's "更多测试" tile opens the interest tests.
 */
class TestItemClickListener implements View.OnClickListener {
	private final Main_TestActivity activity;

	TestItemClickListener(Main_TestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MoreTestsActivity.start(activity);
	}
}
