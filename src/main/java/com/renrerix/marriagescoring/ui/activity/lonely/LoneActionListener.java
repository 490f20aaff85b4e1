/*
 * Opens the companion profile for the row position that arrives as the callback's first parameter,
 * looked up in the lonely list's adapter.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import com.renrerix.marriagescoring.manager.http.response2._LoneListItemDataSource;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * A companion's head in the lonely list was tapped (the row's position): their profile opens,
 * as a tap on the row does.
 */
class LoneActionListener implements ICallBack {
	private final LoneListActivity activity;

	LoneActionListener(LoneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		// params[0] must be an Integer within the adapter's range, and the adapter item is cast to
		// _LoneListItemDataSource.
		LoneDetailActivity.start(activity, (_LoneListItemDataSource) activity.loneAdapter.getItem((Integer) params[0]));
	}
}
