package com.renrerix.marriagescoring.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A new day began while the fresh tab is open: its day's data loads again.
 */
class DateChangedReceiver extends BroadcastReceiver {
	private final Main_FreshActivity activity;

	DateChangedReceiver(Main_FreshActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.loadFreshData();
	}
}
