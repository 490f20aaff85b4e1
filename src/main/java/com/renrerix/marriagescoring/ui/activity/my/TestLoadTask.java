/*
 * Loads a page of the user's test log off the UI thread; the more flag, fixed at construction,
 * picks which page. On the UI thread it builds TestListItem rows. A first page also gets a new
 * TimelineTestAdapter, refreshes the index views, passes the week's data to FreshAnalysisActivity
 * and saves everything with FilePrefrences. The list view takes the new adapter only while the
 * tests tab is showing; otherwise it waits in testAdapter.
 */
package com.renrerix.marriagescoring.ui.activity.my;

import android.view.View;

import com.renrerix.marriagescoring.manager.core.RequestTask;
import com.renrerix.marriagescoring.manager.http.HttpProccess;
import com.renrerix.marriagescoring.manager.http.response._FreshWeekInventory;
import com.renrerix.marriagescoring.manager.http.response._TestLog;
import com.renrerix.marriagescoring.manager.http.response._TestLogItem;
import com.renrerix.marriagescoring.manager.storage.FilePrefrences;
import com.renrerix.marriagescoring.ui.activity.BaseActivity;
import com.renrerix.marriagescoring.ui.activity.fresh.FreshAnalysisActivity;
import com.renrerix.marriagescoring.ui.adapter.TimelineTestAdapter;
import com.renrerix.marriagescoring.ui.model.TestListItem;
import com.renrerix.marriagescoring.ui.model.TimelineTest;

import java.util.ArrayList;

/**
 * Loads the tests the user took into the timeline's tests tab, with the happiness and crisis
 * indexes (when the user has them) and the week's moods (which the fresh analysis reads): the
 * first page replaces the list (all kept for the next start), a further one (force) adds the
 * tests after the last one.
 */
class TestLoadTask extends RequestTask<_TestLog> {
	/**
	 * Number of items asked of the server per page.
	 */
	private static final int PAGE_SIZE = 10;
	private final TimelineActivity activity;
	private final boolean more;

	TestLoadTask(BaseActivity context, TimelineActivity activity, boolean force) {
		super(context);
		this.activity = activity;
		// A force load with nothing shown falls back to a first-page load, since there is no last
		// id to page from.
		more = force && activity.testAdapter != null && activity.testAdapter.getCount() > 0;
	}

	@Override
	protected _TestLog loadInThread() {
		if (!more) {
			return HttpProccess.getTimelineHttpProccess().getUserTestLog(PAGE_SIZE);
		}
		// Pages on from the id of the last row shown.
		return HttpProccess.getTimelineHttpProccess().getUserTestLogUpSlide(
				activity.testAdapter.getItem(activity.testAdapter.getCount() - 1).id, PAGE_SIZE);
	}

	@Override
	protected void postInUiThread(_TestLog res) {
		super.postInUiThread(res);
		// Runs before the result checks, so the refresh indicator stops on a failure too.
		activity.refreshList.onRefreshComplete();
		if (res == null || !res.isSuccess()) {
			context.showToast("无法连接服务器");
			return;
		}
		ArrayList<TimelineTest> tests = new ArrayList<TimelineTest>();
		for (_TestLogItem item : res.testLogs) {
			tests.add(new TestListItem(item));
		}
		if (more) {
			activity.testAdapter.append(tests);
		} else {
			// A page without a happiness result keeps the previous testLog.
			if (res.happinessResult != null) {
				activity.testLog = res;
			}
			_FreshWeekInventory inventory = new _FreshWeekInventory();
			inventory.weekFreshInventory = res.weekFreshInventory;
			inventory.happinessResult = res.happinessResult;
			inventory.crisisResult = res.crisisResult;
			FreshAnalysisActivity.freshWeekInventory = inventory;
			FilePrefrences.saveObject("timeline_test", tests);
			FilePrefrences.saveObject("weekFreshInventory", res.weekFreshInventory);
			FilePrefrences.saveObject("happinessResult", res.happinessResult);
			FilePrefrences.saveObject("crisisResult", res.crisisResult);
			// The new adapter gets the delete callback here; appended pages reuse that adapter,
			// which already has it.
			activity.testAdapter = new TimelineTestAdapter(activity, tests);
			activity.testAdapter.setCallback(new TestAdapterListener(activity));
			activity.updateIndexViews();
		}
		// On another tab the list view is left alone. On the tests tab a first page replaces the
		// list view's adapter, while appended rows show through the existing one.
		if (activity.currentTab == TimelineActivity.TAB_TESTS) {
			if (!more) {
				activity.listView.setAdapter(activity.testAdapter);
			}
			activity.emptyHintView.setText("暂时没有测试信息");
			activity.emptyHintView.setVisibility(activity.testAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
		// isLast from the server decides whether a further pull-up is offered.
		activity.refreshList.hasMore(!res.isLast());
	}
}
