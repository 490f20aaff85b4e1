/*
 * Reuses the chat list's swipe handling unchanged for the lonely list, passing the activity
 * through.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

/**
 * As for the chats: while a companion's row is swiped open the list cannot be pulled to refresh.
 */
class LoneListSwipeListener extends ChatListSwipeListener {
	LoneListSwipeListener(LoneListActivity activity) {
		super(activity);
	}
}
