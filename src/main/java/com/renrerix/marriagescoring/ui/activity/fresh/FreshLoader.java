/*
 * Loads this week's mood inventory and shows it in FreshAnalysisActivity's list. loadInThread
 * reuses the inventory cached in FreshAnalysisActivity.freshWeekInventory, or fetches it from the
 * server when nothing is cached. postInUiThread caches a good result there and turns each item
 * into a FreshAnalysis, using the current week's icon and name, before filling the list. A null
 * result, or one with no items, only shows the error toast and leaves the list as it was.
 */
package com.renrerix.marriagescoring.ui.activity.fresh;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.data.SessionManager;
import com.renrerix.marriagescoring.manager.http.HttpFreshProccess;
import com.renrerix.marriagescoring.manager.http.response._FreshWeekInventory;
import com.renrerix.marriagescoring.manager.http.response._FreshWeekInventoryItem;
import com.renrerix.marriagescoring.ui.adapter.FreshItemAdapter;
import com.renrerix.marriagescoring.ui.model.Fresh;
import com.renrerix.marriagescoring.ui.model.FreshAnalysis;
import com.renrerix.marriagescoring.ui.model.FreshLocal;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the fresh moods picked this week, each with how often this week and the week before (the
 * week's inventory that another screen already loaded, else loaded here).
 */
class FreshLoader extends RequestTask<_FreshWeekInventory> {
	private final FreshAnalysisActivity activity;

	FreshLoader(FreshAnalysisActivity context, FreshAnalysisActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected _FreshWeekInventory loadInThread() {
		// Runs off the UI thread. When an earlier load is already cached, no request is sent at
		// all.
		return FreshAnalysisActivity.freshWeekInventory != null ? FreshAnalysisActivity.freshWeekInventory
				: HttpFreshProccess.getInstance().getWeekFresh();
	}

	@Override
	protected void postInUiThread(_FreshWeekInventory res) {
		super.postInUiThread(res);
		if (res == null || res.weekFreshInventory == null) {
			context.ToastError();
			return;
		}
		// Cached only after the null check, so a failed request never replaces an inventory that
		// loaded earlier.
		FreshAnalysisActivity.freshWeekInventory = res;
		int week = SessionManager.getFreshWeek();
		Fresh fresh = FreshLocal.getCurrentFresh(week);
		List<FreshAnalysis> list = new ArrayList<FreshAnalysis>();
		for (_FreshWeekInventoryItem item : res.weekFreshInventory) {
			// iconClass is the mood's id, sent as FreshLocal.getPosition made it.
			int position = Integer.parseInt(item.iconClass) - FreshLocal.getPosition(week, 0);
			FreshAnalysis analysis = new FreshAnalysis(fresh.icon[position], fresh.name[position]);
			analysis.indexThis = item.thisWeekTime;
			analysis.indexLast = item.lastWeekTime;
			list.add(analysis);
		}
		activity.contentListView.setAdapter(new FreshItemAdapter(activity, list));
	}
}
