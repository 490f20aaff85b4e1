package com.renrerix.marriagescoring.manager.callback;

/**
 * A screen that shows unread counts and badges.
 */
public interface TopicListener extends StateListener {
	default void onCountChanged(int count) {
	}

	default void onUnreadCountChanged(int count) {
	}

	default void onMessageCountChanged(int count) {
	}

	default void updateBadge(int count) {
	}

	default void setMessageDotCount(int count) {
	}

	default void setCoinDotCount(int count) {
	}
}
