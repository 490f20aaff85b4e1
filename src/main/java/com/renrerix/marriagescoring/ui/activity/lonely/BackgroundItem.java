/*
 * An immutable pair of a display title and a drawable resource id, which ChatBgAdapter shows
 * together as one grid cell.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

/**
 * A built-in chat background: its name and its drawable, whose id is what the choice stores.
 */
class BackgroundItem {
	final String title;
	final int resId;

	BackgroundItem(ChatSetActivity context, String title, int resId) {
		this.title = title;
		this.resId = resId;
	}
}
