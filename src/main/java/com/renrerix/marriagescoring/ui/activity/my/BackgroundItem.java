/*
 * Holds an immutable title and a drawable resource id. The context argument is not stored.
 */
package com.renrerix.marriagescoring.ui.activity.my;

/**
 * A picture of the app that the timeline's header can show: its name and its drawable, whose id
 * is what the choice stores.
 */
class BackgroundItem {
	final String title;
	final int id;

	BackgroundItem(TimelineSetActivity context, String title, int resId) {
		this.title = title;
		this.id = resId;
	}
}
