package com.renrerix.marriagescoring.manager.callback;

import android.view.View;

/**
 * What the older screens are told by the hubs and by their own tasks. Each screen overrides the
 * events it reacts to; the others do nothing.
 */
public interface ActivityCallback extends RefreshCallback {
	default void onLoginChanged() {
	}

	default void onLogin() {
	}

	default void onLogout() {
	}

	default void onUserChanged() {
	}

	default void onProfileUpdated() {
	}

	default void onUserProfileChanged() {
	}

	default void onSessionReset() {
	}

	default void onRoleSelected() {
	}

	default void onRoleReset() {
	}

	default void onThemeChanged() {
	}

	default void refreshStyle() {
	}

	default void closeActivity() {
	}

	default void onDataChanged() {
	}

	default void onDataRefreshed() {
	}

	default void onRefreshDone() {
	}

	default void onDataLoaded() {
	}

	default void onLoadStarted() {
	}

	default void onLoadFailed() {
	}

	default void onLoadStart() {
	}

	default void onLoadEnd() {
	}

	default void onSuccess() {
	}

	default void onFailure() {
	}

	default void onTaskFailed() {
	}

	default void onTaskCancelled() {
	}

	default void onInit() {
	}

	default void onReset() {
	}

	default void onRetry() {
	}

	default void reloadData() {
	}

	default void setupViews() {
	}

	default void refreshUi() {
	}

	default void refreshView() {
	}

	default void onCleanup() {
	}

	default void onTopicChanged() {
	}

	default void onTopicRemoved() {
	}

	default void removeTopic(String topicId) {
	}

	default void onValueChanged(int type, Object... values) {
	}

	default void onEvent(int type, Object... values) {
	}

	default void onDialogEvent(int type, Object... values) {
	}

	default void onTaskMessage(int type, Object... values) {
	}
}
