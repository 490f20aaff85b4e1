/*
 * Wraps CoinBuySuccessDialog with fixed text. setCallback passes the callback through and returns
 * this for chaining; build sets the text and returns the dialog for the caller to show.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import android.app.Activity;
import android.app.Dialog;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.dialog.CoinBuySuccessDialog;

/**
 * The goods screen's word that today's free question is used: going on needs a consult card.
 */
class ConfirmDialog {
	private final CoinBuySuccessDialog dialog;

	ConfirmDialog(Activity context, UserGoodsActivity activity) {
		dialog = new CoinBuySuccessDialog(context);
	}

	/** Told when the user goes on. */
	ConfirmDialog setCallback(ICallBack callback) {
		dialog.setCallback(callback);
		return this;
	}

	Dialog build() {
		return dialog.setText("你今天免费提问机会已使用，继续提问需要使用一张咨询卡");
	}
}
