/*
 * Fetches the balances on a worker thread. On success it writes redGold and cashGold into
 * UserPrefrences under fixed keys, parses cashGold into coinCount and has the hub redraw.
 */
package com.renrerix.marriagescoring.ui.activity.coin;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._CoinTotalVirtual;
import com.renrerix.marriagescoring.manager.storage.UserPrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;

/**
 * Loads the cash and the recharged coins for the bill hub, keeps them in the settings it shows
 * them from, and has the hub reload them each time it shows again.
 */
class RecordsTask extends RequestTask<_CoinTotalVirtual> {
	private final CoinBuyRecordActivity activity;

	RecordsTask(BaseActivity context, CoinBuyRecordActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _CoinTotalVirtual loadInThread() {
		return HttpProccess.getCoinHttpProccess().showVirtual();
	}

	@Override
	protected void postInUiThread(_CoinTotalVirtual res) {
		super.postInUiThread(res);
		// A null or failed response, or one without a datasource, changes neither the prefs nor
		// the screen.
		if (res != null && res.isSuccessNew() && res.datasource != null) {
			UserPrefrences.set("redGold_CB", res.datasource.redGold);
			UserPrefrences.set("cashGold_CB", res.datasource.cashGold);
			try {
				// cashGold arrives as text. If it is not an integer, for example "12.5", coinCount
				// keeps its previous value while the stored string is still updated.
				activity.coinCount = Integer.parseInt(res.datasource.cashGold);
			} catch (NumberFormatException e) {
			}
			activity.needsRefresh = true;
			activity.refreshBalances();
		}
	}
}
