package com.renrerix.marriagescoring.ui.activity;

import com.renrerix.marriagescoring.manager.interfaces.ICallBack;
import com.renrerix.marriagescoring.ui.activity.met.ActivityTopic;
import com.renrerix.marriagescoring.ui.model.Channel;

/**
 * The hint after a channel was created: confirming opens the new channel to post its first
 * topic; either answer ends the hint.
 */
class CreateHintDialogListener implements ICallBack {
	private final Main_ChannelActivity activity;

	CreateHintDialogListener(Main_ChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallBack(Object... params) {
		if (params.length == 0) {
			ActivityTopic.showDetail(activity, new Channel(Main_ChannelActivity.sPendingCreateHint));
		}
		Main_ChannelActivity.sPendingCreateHint = null;
	}
}
