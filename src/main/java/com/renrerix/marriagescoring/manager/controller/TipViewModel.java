package com.renrerix.marriagescoring.manager.controller;

import java.util.ArrayList;
import java.util.List;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.lib.tool.ACache;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._MessageItem;
import com.renrerix.marriagescoring.manager.http.response5._TestPointCommentItemDataSource;
import com.renrerix.marriagescoring.manager.http.response5._TestPointItem;
import com.renrerix.marriagescoring.manager.interfaces.ITipChangeListener;
import com.renrerix.marriagescoring.manager.storage.TestPrefrences;
import com.renrerix.marriagescoring.manager.storage.UnreadPrefrences;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * The unread counts: a heartbeat thread asks the server, while the main screen shows, for what is
 * new since the times kept in TestPrefrences, stores the counts in UnreadPrefrences and tells the
 * listeners.
 */
public class TipViewModel {
	/** How long the heartbeat waits between two polls. */
	private static final long HEART_INTERVAL = 60 * 1000;

	private List<ITipChangeListener> mListeners = new ArrayList<ITipChangeListener>();

	private static TipViewModel mTipViewModel;

	private Thread mHeartThread;
	private volatile boolean mPaused;

	public static TipViewModel getInstance() {
		if (mTipViewModel == null) {
			mTipViewModel = new TipViewModel();
		}
		return mTipViewModel;
	}

	public void registerUnreadChangeListener(ITipChangeListener listener) {
		mListeners.add(listener);
	}

	public void unregisterUnreadChangeListener(ITipChangeListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Tells the listeners on the main thread.
	 */
	public void onUnreadChange(final Object... params) {
		MarryApplication.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (ITipChangeListener listener : new ArrayList<ITipChangeListener>(mListeners)) {
					listener.onUnreadChange(params);
				}
			}
		});
	}

	/** 心跳线程: polls until stopHeartThread, skipping the polls that fall while paused. */
	public synchronized void startHeartThread() {
		if (mHeartThread != null) {
			return;
		}
		mHeartThread = new Thread(new Runnable() {
			@Override
			public void run() {
				while (mHeartThread == Thread.currentThread()) {
					if (!mPaused && UserPrefrences.getUserId() != null) {
						getUnread();
					}
					try {
						Thread.sleep(HEART_INTERVAL);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		mHeartThread.setDaemon(true);
		mHeartThread.start();
	}

	public synchronized void stopHeartThread() {
		if (mHeartThread != null) {
			mHeartThread.interrupt();
			mHeartThread = null;
		}
	}

	public void resume() {
		mPaused = false;
	}

	public void pause() {
		mPaused = true;
	}

	private void getUnread() {
		_MessageItem consult = HttpProccess.getLoneHttpProccess().newConsultation(TestPrefrences.getConsultTime());
		_MessageItem help = HttpProccess.getLoneHttpProccess().newHelpMeChoose(TestPrefrences.getHelpChoiceTime());
		_MessageItem lone = HttpProccess.getLoneHttpProccess().newLonelyUser(TestPrefrences.getLoneTime());
		if (consult != null && consult.datasource != null) {
			int count = toInt(consult.datasource.consultingCount);
			if (help != null && help.datasource != null) {
				count += toInt(help.datasource.newHelpMeChoose);
			}
			UnreadPrefrences.setConsultCount(count);
			UnreadPrefrences.setMineSysMsg(toInt(consult.datasource.unReadCount));
		}
		if (lone != null && lone.datasource != null) {
			UnreadPrefrences.setMetDating(toInt(lone.datasource.lonelyCount));
		}
		getTestPoint();
		onUnreadChange();
	}

	/**
	 * Asks for the new comments on my tests and the new replies to me (runs on a worker thread),
	 * keeps them in the cache under "TestPoint" and their total as the test-comment count.
	 */
	public void getTestPoint() {
		_TestPointItem res = HttpProccess.getTestNewHttpProccess().point(TestPrefrences.getTestCommentTime(),
				TestPrefrences.getForUserTestCommentTime());
		if (res != null && res.datasource != null) {
			ACache.get(MarryApplication.sApplicationContext).put("TestPoint", res.datasource);
			int count = 0;
			if (res.datasource.comment != null) {
				for (_TestPointCommentItemDataSource item : res.datasource.comment) {
					count += item.getCount();
				}
			}
			if (res.datasource.forUserComment != null) {
				for (_TestPointCommentItemDataSource item : res.datasource.forUserComment) {
					count += item.getCount();
				}
			}
			UnreadPrefrences.setTestComment(count);
		}
	}

	public void clearConsultMessage() {
		UnreadPrefrences.setConsultCount(0);
		onUnreadChange();
	}

	private static int toInt(String value) {
		try {
			return Integer.parseInt(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
