/*
 * Keeps the selection captured when the dialog was made and, when the user goes on, passes that
 * same list to exchangeGoods; its own params are ignored.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import java.util.List;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;

/**
 * The user goes on past the word that today's free question is used: the selection goes with a
 * question if it holds a consult card.
 */
class SubmitCallback implements ICallBack {
	private final UserGoodsActivity activity;
	private final List selected;

	SubmitCallback(UserGoodsActivity activity, List selected) {
		this.activity = activity;
		this.selected = selected;
	}

	@Override
	public void onCallBack(Object... params) {
		activity.exchangeGoods(selected);
	}
}
