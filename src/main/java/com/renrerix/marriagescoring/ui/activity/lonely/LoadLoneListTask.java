/*
 * Fetches companions with the activity's page and pageSize after resetPage(more), then records the
 * total page count from the reply before adding the rows. Only a first page is saved under
 * showLonelyList and gets a new LoneListAdapter with its LoneActionListener. Later pages are
 * appended to that adapter.
 */
package com.renrerix.marriagescoring.ui.activity.lonely;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response2._LoneListItem;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.adapter.LoneListAdapter;

/**
 * Loads the companions: the first page anew (kept for the next start, shown at once then), or
 * with more set the next page after those shown.
 */
class LoadLoneListTask extends RequestTask<_LoneListItem> {
	private final LoneListActivity activity;
	private final boolean more;

	LoadLoneListTask(BaseActivity context, LoneListActivity activity, boolean more) {
		super(context);
		this.activity = activity;
		this.more = more;
	}

	@Override
	protected _LoneListItem loadInThread() {
		activity.resetPage(more);
		return HttpProccess.getLoneHttpProccess().showLonelyList(activity.page, activity.pageSize);
	}

	@Override
	protected void postInUiThread(_LoneListItem res) {
		super.postInUiThread(res);
		// Stops the pull indicator for every outcome, before the reply is checked.
		activity.refreshList.onRefreshComplete();
		if (res == null || !res.isSuccessNew() || res.datasource == null) {
			context.ToastError();
			return;
		}
		// Runs for first and later pages alike, so the total always follows the latest reply.
		activity.resetTotalPage(res);
		if (more) {
			activity.loneAdapter.append(res.datasource);
			activity.loneAdapter.notifyDataSetChanged();
		} else {
			FilePrefrences.saveObjectThread("showLonelyList", res.datasource);
			activity.loneAdapter = new LoneListAdapter(activity, res.datasource);
			activity.loneAdapter.setListener(new LoneActionListener(activity));
			activity.listView.setAdapter(activity.loneAdapter);
		}
	}
}
