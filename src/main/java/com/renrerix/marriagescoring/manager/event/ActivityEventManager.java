/*
 * Shared ListenerRegistry for the lonely-chat screens. Chat end times and gift results go to every
 * registered DownTimeListener. applyChat only opens the goods screen for the chosen companion.
 * maxCount is a plain public field that other code writes and reads.
 */
package com.renrerix.marriagescoring.manager.event;

import android.content.Context;

import com.renrerix.marriagescoring.manager.core.ListenerRegistry;
import com.renrerix.marriagescoring.manager.listener.DownTimeListener;
import com.renrerix.marriagescoring.ui.activity.coin.CoinMallActivity;
import com.renrerix.marriagescoring.ui.activity.coin.UserGoodsActivity;

/**
 * The older lonely-chat screens that follow the chat's events (time left, applications).
 */
public class ActivityEventManager extends ListenerRegistry {
	private static ActivityEventManager sInstance;
	/** The customer places of the user's companion profile, as the lonely chat list last gave them. */
	public int maxCount;

	public static ActivityEventManager getInstance() {
		if (sInstance == null) {
			sInstance = new ActivityEventManager();
		}
		return sInstance;
	}

	/** A lonely chat's time ends at downTime ("yyyy-MM-dd HH:mm:ss"), as the chat last heard. */
	public void updateDownTime(String downTime) {
		// Passes the string on without parsing it; each listener handles the format itself.
		for (Object listener : listeners()) {
			if (listener instanceof DownTimeListener) {
				((DownTimeListener) listener).updateDownTime(downTime);
			}
		}
	}

	/** The user applies for a chat with the companion friendId: gifts are picked for them, and onGiftSent tells the result. */
	public void applyChat(Context context, String friendId) {
		// Opens UserGoodsActivity with CoinMallActivity.UNSET_TAB and the companion's id. No
		// listener is told at this point.
		UserGoodsActivity.start(context, CoinMallActivity.UNSET_TAB, friendId);
	}

	/** Gifts went to the companion friendId, which gives chat time with them. */
	public void onGiftSent(String friendId) {
		// The companion's id reaches each DownTimeListener as the result string of onResult.
		for (Object listener : listeners()) {
			if (listener instanceof DownTimeListener) {
				((DownTimeListener) listener).onResult(friendId);
			}
		}
	}
}
