/*
 * Passes a call request unchanged to VoipService.startVoiceCall, with the same five arguments in
 * the same order; nothing is checked or stored here.
 */
package com.renrerix.marriagescoring.ui.voip;

import android.content.Context;

import voip.VoipService;

/**
 * Hands voice calls to the VoIP service.
 */
public class SDKCoreHelper {
	/**
	 * Calls voipAccount; nickName and headUrl show who is called, consultId is the paid
	 * consultation the call belongs to.
	 */
	public static void callVoIPAction(Context context, String consultId, String nickName, String headUrl, String voipAccount) {
		VoipService.startVoiceCall(context, consultId, nickName, headUrl, voipAccount);
	}
}
