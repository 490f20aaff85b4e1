/*
 * Wraps the one CoinBuyDialog made at construction. The three listener setters make the same call
 * and return the builder for chaining, so the listener must be set before a create method is
 * called. Each create method calls one of that dialog's set methods and returns what it returns,
 * so every call works on the same dialog.
 */
package com.renrerix.marriagescoring.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * The older screens' confirm dialogs, each one of CoinBuyDialog's texts; the listener is told
 * when the user confirms.
 */
public class AlertDialogBuilder {
	private final CoinBuyDialog dialog;

	public AlertDialogBuilder(Activity context) {
		dialog = new CoinBuyDialog(context);
	}

	public AlertDialogBuilder setListener(ICallBack listener) {
		dialog.setCallback(listener);
		return this;
	}

	public AlertDialogBuilder setCallback(ICallBack listener) {
		return setListener(listener);
	}

	public AlertDialogBuilder setOnConfirmListener(ICallBack listener) {
		return setListener(listener);
	}

	/** Today's free question is used: ask with a consult card? */
	public Dialog createCostDialog() {
		return dialog.setAskByCard();
	}

	/** Today's free question is used and no card is left: get one? */
	public Dialog createLimitDialog() {
		return dialog.setAsk();
	}

	/** Start asking with a card? */
	public Dialog create() {
		return dialog.setAskByCard2();
	}

	/** Not enough coins: top up? */
	public Dialog createOverLimitDialog() {
		return dialog.setCashError();
	}

	/** Pay the coins to publish? */
	public Dialog createConfirmDialog() {
		return dialog.setPublishConfirm();
	}
}
