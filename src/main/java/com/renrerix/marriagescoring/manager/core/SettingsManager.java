package com.renrerix.marriagescoring.manager.core;

import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._Message;

/**
 * The counts the older Mine and timeline screens show (friends, tests, topics, consultations),
 * refreshed from the server's home-page counts.
 */
public class SettingsManager extends ListenerRegistry {
	private static SettingsManager sInstance;

	public volatile int friendNum, testNum, topicsNum, consultingNum;

	public static SettingsManager getInstance() {
		if (sInstance == null) {
			sInstance = new SettingsManager();
		}
		return sInstance;
	}

	/** Reloads the counts on a worker thread; a failed load keeps the last ones. */
	public void refresh() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				_Message res = HttpProccess.getTimelineHttpProccess().getHomePageInfo();
				if (res != null && res.isSuccess()) {
					friendNum = res.getfriendNum();
					testNum = res.gettestNum();
					topicsNum = res.gettopicsNum();
					consultingNum = res.getconsultingNum();
				}
			}
		}).start();
	}
}
