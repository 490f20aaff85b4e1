package com.renrerix.marriagescoring.ui.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps where a touch on the question list went down; the list still handles the touch.
 */
class AskListTouchListener implements View.OnTouchListener {
	private final Main_AskActivity activity;

	AskListTouchListener(Main_AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.downX = event.getX();
			activity.downY = event.getY();
		}
		return false;
	}
}
