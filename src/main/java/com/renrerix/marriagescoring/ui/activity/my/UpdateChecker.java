/*
 * Holds the context and the settings screen until open() is called. open() hands the update
 * library a new UpdateCallback for that screen, then the context.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.content.Context;

/**
 * Asks the update service (Umeng's) whether a newer version of the app is out; its answer goes
 * to the settings screen through UpdateCallback.
 */
class UpdateChecker {
	private final Context context;
	private final SetActivity activity;

	UpdateChecker(Context context, SetActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	void open() {
		com.umeng.update.c.a();
		com.umeng.update.c.a(new UpdateCallback(activity));
		com.umeng.update.c.a(context);
	}
}
