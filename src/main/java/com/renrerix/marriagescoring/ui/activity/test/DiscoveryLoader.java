/*
 * Fetches the percentage data for one role on a worker thread, or for roles 1 to 4 in turn when
 * roleIndex is 0. On the UI thread each response becomes list items through buildItems, and they
 * are shown in a new adapter.
 */
package com.renrerix.marriagescoring.ui.activity.test;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpDiscoveryProccess;
import com.renrerix.marriagescoring.manager.http.response._Discovery;
import com.renrerix.marriagescoring.ui.adapter.DiscoveryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads how the users of the picked role (of each role, ten questions a role, when all are
 * picked) answered the emotion evaluation's questions.
 */
class DiscoveryLoader extends RequestTask<List<_Discovery>> {
	private final DiscoveryActivity activity;
	/**
	 * Copied at construction, so a later pick does not change which roles this run asks for.
	 */
	private final int roleIndex;

	DiscoveryLoader(DiscoveryActivity context, DiscoveryActivity activity) {
		super(context);
		this.activity = activity;
		roleIndex = activity.roleIndex;
	}

	@Override
	protected List<_Discovery> loadInThread() {
		List<_Discovery> sets = new ArrayList<_Discovery>();
		// roleIndex 0 loops i = 1..4, while roleIndex 3 loops only i = 3; each i goes through
		// roleToIndex before the request.
		for (int i = roleIndex == 0 ? 1 : roleIndex; i <= (roleIndex == 0 ? 4 : roleIndex); i++) {
			sets.add(HttpDiscoveryProccess.getInstance().getDiscoverPercent(DiscoveryActivity.roleToIndex(i)));
		}
		return sets;
	}

	@Override
	protected void postInUiThread(List<_Discovery> res) {
		super.postInUiThread(res);
		List items = new ArrayList();
		for (int i = 0; i < res.size(); i++) {
			// One failed role discards all, so the list never shows a partial set.
			if (res.get(i) == null || !res.get(i).isSuccess()) {
				context.ToastError();
				return;
			}
			// With roleIndex 0 the result at position i belongs to role i + 1, e.g. position 2 is
			// role 3.
			items.addAll(DiscoveryActivity.buildItems(DiscoveryActivity.roleToIndex(roleIndex == 0 ? i + 1 : roleIndex),
					res.get(i).discover));
		}
		activity.adapter = new DiscoveryAdapter(activity, items);
		activity.listView.setAdapter(activity.adapter);
	}
}
