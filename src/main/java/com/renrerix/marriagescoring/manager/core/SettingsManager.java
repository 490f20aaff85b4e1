/*
 * Shared ListenerRegistry that holds counts and passes lifecycle calls on to TipViewModel's
 * heartbeat. refresh loads the home-page counts on a new thread, then tells registered
 * StateListener and TopicListener objects on the main thread. The message and coin counts are not
 * held here; they are read from UnreadPrefrences on every call.
 */
package com.renrerix.marriagescoring.manager.core;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.manager.callback.StateListener;
import com.renrerix.marriagescoring.manager.callback.TopicListener;
import com.renrerix.marriagescoring.manager.controller.TipViewModel;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Message;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;

/**
 * The counts the older screens show: the unread messages and bills of the main screen's dots,
 * which the unread heartbeat keeps (polling only while the main screen shows), and the home-page
 * counts of the Mine and timeline screens (friends, tests, topics, consultations).
 */
public class SettingsManager extends ListenerRegistry {
	private static SettingsManager sInstance;

	/**
	 * Volatile because refresh writes these on a worker thread while screens read them on the main
	 * thread.
	 */
	public volatile int friendNum, testNum, topicsNum, consultingNum;
	/** The new items behind the timeline's badges: answered asks, topic comments, follows, friends, chats. */
	public int askNum, chatNum, followNum, newFriendNum, messageNum;

	public static SettingsManager getInstance() {
		if (sInstance == null) {
			sInstance = new SettingsManager();
		}
		return sInstance;
	}

	/**
	 * Read from UnreadPrefrences on each call, never cached in this object.
	 */
	public int getMessageCount() {
		return UnreadPrefrences.getMineSysMsg();
	}

	public int getCoinCount() {
		return UnreadPrefrences.getMineBill();
	}

	/**
	 * The polling state lives in TipViewModel; this class only passes resume and pause on.
	 */
	public void resume() {
		TipViewModel.getInstance().resume();
	}

	public void pause() {
		TipViewModel.getInstance().pause();
	}

	/** The main screen is gone: the heartbeat stops. */
	public void release() {
		TipViewModel.getInstance().stopHeartThread();
	}

	/** The answered asks were seen. */
	public void clearAskBadge() {
		askNum = 0;
	}

	/** The comments on the user's topics were seen. */
	public void clearTopicBadge() {
		// The topic-comment badge count is kept in chatNum, so this clears that field.
		chatNum = 0;
	}

	/**
	 * Reloads the home-page counts on a worker thread (a failed load keeps the last ones); then
	 * the screens are told the counts and the unread messages on the main thread.
	 */
	public void refresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				_Message res = HttpProccess.getTimelineHttpProccess().getHomePageInfo();
				// On a null or failed response, the four counts keep their previous values.
				if (res != null && res.isSuccess()) {
					friendNum = res.getfriendNum();
					testNum = res.gettestNum();
					topicsNum = res.gettopicsNum();
					consultingNum = res.getconsultingNum();
				}
				// Listeners are told whether or not the load succeeded, so screens always redraw
				// with the current unread message count.
				MarryApplication.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						for (Object listener : listeners()) {
							if (listener instanceof StateListener) {
								((StateListener) listener).onStatsChanged(0);
							}
							// An object that implements both interfaces gets both kinds of call. A
							// TopicListener gets the same unread count twice, once through each
							// method.
							if (listener instanceof TopicListener) {
								((TopicListener) listener).onUnreadCountChanged(getMessageCount());
								((TopicListener) listener).updateBadge(getMessageCount());
							}
						}
					}
				});
			}
		}).start();
	}
}
