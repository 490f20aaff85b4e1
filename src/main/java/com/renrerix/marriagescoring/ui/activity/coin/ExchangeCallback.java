/*
 * Runs when the user confirms asking with a card. Every selected good that is not a card is added
 * through GiftViewModel, then the question form opens and the goods screen closes.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import java.util.List;

import com.renrerix.marriagescoring.manager.controller.GiftViewModel;
import com.renrerix.marriagescoring.manager.http.response.UserGood;
import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.topic.TopicCreateActivity;

/**
 * The user asks with the consult card of the selection: the other goods go with the question.
 */
class ExchangeCallback implements ICallBack {
	private final UserGoodsActivity activity;
	private final List data;

	ExchangeCallback(UserGoodsActivity activity, List data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public void onCallBack(Object... params) {
		// data must hold UserGood objects; any other element fails the cast.
		for (Object good : data) {
			if (!((UserGood) good).isCard()) {
				// Each entry is added on its own, so a good selected twice is added twice.
				GiftViewModel.getInstance().addCoinMallItems(((UserGood) good).toCoinMallItem());
			}
		}
		TopicCreateActivity.start(activity, 2);
		activity.finish();
	}
}
