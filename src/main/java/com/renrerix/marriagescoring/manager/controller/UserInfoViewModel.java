/*
 * Keeps one shared profile notifier. getUserInfoInThread fetches the profile over HTTP on a new
 * thread and writes each field into UserPrefrences. It then moves to the main thread, where
 * onUserInfoChanged announces the name, age and head image to the listeners before the response
 * goes to the caller. Listeners are held in a plain list that a snapshot copy walks on every
 * notification. getUserLevelInThread is only another way into the same refresh.
 */
package com.renrerix.marriagescoring.manager.controller;

import java.util.ArrayList;
import java.util.List;

import android.text.TextUtils;

import com.renrerix.marriagescoring.MarryApplication;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._UserMessage;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.manager.interfaces.IUserInfo;
import com.renrerix.marriagescoring.manager.interfaces.IUserInfoChangeListener;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;

/**
 * The user's profile: refreshes it from the server into UserPrefrences and tells the listeners
 * when a field changes.
 */
public class UserInfoViewModel {
	private List<IUserInfoChangeListener> mListeners = new ArrayList<IUserInfoChangeListener>();

	private static UserInfoViewModel mUserInfoViewModel;

	public static UserInfoViewModel getInstance() {
		if (mUserInfoViewModel == null) {
			mUserInfoViewModel = new UserInfoViewModel();
		}
		return mUserInfoViewModel;
	}

	/**
	 * Adds to the list that onUserInfoChanged walks. A listener added twice is told twice.
	 */
	public void registerAccountStateChangeListener(IUserInfoChangeListener listener) {
		mListeners.add(listener);
	}

	public void unRegisterAccountStateChangeListener(IUserInfoChangeListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * type is one of IUserInfo's keys; the caller has stored the new value already.
	 */
	public void onUserInfoChanged(int type, Object... params) {
		// Loops over a copy, so a listener can unregister while it is being notified.
		for (IUserInfoChangeListener listener : new ArrayList<IUserInfoChangeListener>(mListeners)) {
			listener.onUserInfoChanged(type, params);
		}
	}

	/**
	 * Fetches the profile on a worker thread and stores it; then, on the main thread, tells the
	 * listeners of the nickname, birthday and head image, and calls cb (which may be null) with
	 * the response.
	 */
	public void getUserInfoInThread(final ICallBack cb) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final _UserMessage res = HttpProccess.getUserHttpProccess().userInfo();
				// A null or failed response returns here. Nothing is stored, no listener is told,
				// and cb is never called.
				if (res == null || !res.isSuccess()) {
					return;
				}
				// The fields are stored before any listener is told, so a listener that reads
				// UserPrefrences in its callback sees the new values. Star, email and type code
				// are stored but not announced.
				UserPrefrences.setUserName(res.nick);
				UserPrefrences.setUserHeadImage(res.headImage);
				UserPrefrences.setUserStar(res.star);
				UserPrefrences.setUserAge(res.age);
				UserPrefrences.setUserEmail(res.mailAddr);
				// A null or empty type code leaves the stored one in place instead of overwriting
				// it.
				if (!TextUtils.isEmpty(res.userTypeCode)) {
					UserPrefrences.setUserTypeCode(res.userTypeCode);
				}
				// Listeners and cb run on the main thread, although the fetch ran on the worker
				// thread.
				MarryApplication.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A null nickname is sent as an empty string, so name listeners never get
						// null. Age and head image are passed exactly as received.
						onUserInfoChanged(IUserInfo.NAME, res.nick == null ? "" : res.nick);
						onUserInfoChanged(IUserInfo.AGE, res.age);
						onUserInfoChanged(IUserInfo.ICON, res.headImage);
						if (cb != null) {
							cb.onCallBack(res);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * The level is part of the profile, so this refreshes the profile and calls cb with it.
	 */
	public void getUserLevelInThread(final ICallBack cb) {
		getUserInfoInThread(cb);
	}
}
