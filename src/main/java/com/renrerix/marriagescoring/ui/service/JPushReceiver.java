/*
 * Keeps only custom push messages and passes their title and text to
 * WifiReceiver.showNotification. The two static flags are shared state that the chat screens set;
 * this receiver only reads them.
 */
package com.renrerix.marriagescoring.ui.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

/**
 * Receives the push service's messages and shows each as a notification, unless a chat screen is
 * in front: the user sees new messages there.
 */
public class JPushReceiver extends BroadcastReceiver {
	/** True while the older chat screen (UserChatActivity) is in front. */
	public static boolean inChat;
	/** True while the dating chat screen (ActivityDatingChat) is in front. */
	public static boolean backWorking;

	@Override
	public void onReceive(Context context, Intent intent) {
		// A notification is shown only when both flags are false. Every other push action is
		// ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && !inChat && !backWorking)
			WifiReceiver.showNotification(context, intent.getStringExtra(JPushInterface.EXTRA_TITLE),
					intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
	}
}
