/*
 * Fetches the card count on a worker thread and stores it in VotePrefrences on the UI thread. No
 * view is touched here; only the stored number changes.
 */
package com.renrerix.marriagescoring.ui.activity;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CardInfo;
import com.renrerix.marriagescoring.manager.storage.VotePrefrences;

/**
 * Asks how many consult cards the user holds now, so a card got elsewhere can be used to ask.
 */
class UserInfoTask extends RequestTask<_CardInfo> {

	UserInfoTask(BaseActivity context, Main_AskActivity activity) {
		super(context);
	}

	@Override
	protected _CardInfo loadInThread() {
		return HttpProccess.getCoinHttpProccess().isCard();
	}

	@Override
	protected void postInUiThread(_CardInfo res) {
		super.postInUiThread(res);
		// A null or failed response, or one without a datasource, leaves the stored count
		// unchanged.
		if (res != null && res.isSuccessNew() && res.datasource != null) {
			VotePrefrences.setCardNumber(res.datasource.getCardNumber());
		}
	}
}
