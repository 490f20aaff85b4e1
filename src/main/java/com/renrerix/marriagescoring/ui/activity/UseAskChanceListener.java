/*
 * Callback for the confirm dialog. Whatever params come, it starts TopicCreateActivity from the
 * ask screen with the argument 2, the same value ExchangeCallback passes.
 */
package com.renrerix.marriagescoring.ui.activity;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.topic.TopicCreateActivity;

/**
 * Confirms asking with a consult card: the question form opens and its submit spends the card.
 */
class UseAskChanceListener implements ICallBack {
	private final Main_AskActivity activity;

	UseAskChanceListener(Main_AskActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		TopicCreateActivity.start(activity, 2);
	}
}
