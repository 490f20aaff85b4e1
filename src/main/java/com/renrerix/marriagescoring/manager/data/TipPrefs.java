/*
 * Reads and sets the freshTipShown flag through SessionManager; it reads false until markTipShown
 * is called.
 */
package com.renrerix.marriagescoring.manager.data;

/**
 * The fresh screen's one-time hint: shown until the user opens it once.
 */
public class TipPrefs {

	public static boolean isTipShown() {
		return SessionManager.getBoolean("freshTipShown");
	}

	public static void markTipShown() {
		SessionManager.putBoolean("freshTipShown", true);
	}
}
